/*
 * Part of the stand-in server (see StandInServer): the endpoints for love match.
 */
package server;

class LoveEndpoints {

	static void register(StandInServer server) {
	}
}
