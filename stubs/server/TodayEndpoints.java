/*
 * Part of the stand-in server (see StandInServer): the endpoints for the daily horoscope figures.
 */
package server;

class TodayEndpoints {

	static void register(StandInServer server) {
	}
}
