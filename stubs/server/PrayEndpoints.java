/*
 * Part of the stand-in server (see StandInServer): the endpoints for the wish book.
 */
package server;

class PrayEndpoints {

	static void register(StandInServer server) {
	}
}
