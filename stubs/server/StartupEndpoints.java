/*
 * Part of the stand-in server (see StandInServer): the endpoints for the start and home screens (festivals, ad date, ad list and images).
 */
package server;

class StartupEndpoints {

	static void register(StandInServer server) {
	}
}
