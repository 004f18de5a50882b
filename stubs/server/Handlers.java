package server;

/**
 * The stand-in server's handlers: one line per host and path prefix. Each work stream adds the
 * lines of its own handlers here.
 */
final class Handlers {
	static void register(StandInServer s) {
	}
}
