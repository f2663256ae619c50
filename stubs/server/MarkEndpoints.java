/*
 * Part of the stand-in server (see StandInServer): the endpoints for temple lot history.
 */
package server;

class MarkEndpoints {

	static void register(StandInServer server) {
	}
}
