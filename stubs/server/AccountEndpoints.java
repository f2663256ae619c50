/*
 * Part of the stand-in server (see StandInServer): the endpoints for accounts, sign-in and coins.
 */
package server;

class AccountEndpoints {

	static void register(StandInServer server) {
	}
}
