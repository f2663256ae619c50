/*
 * Part of the stand-in server (see StandInServer): the endpoints for the other version's screens.
 */
package server;

class NewShellEndpoints {

	static void register(StandInServer server) {
	}
}
