package lorsalor.handwallet;

import unnamed.AppGlobals;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			GeneralFunctions.logError2("CrashHandler", thread.getName() + ": " + ex.toString());
		} catch (Throwable t) {
			// Do not throw from the crash path
		}
		if (AppGlobals.defaultExceptionHandler != null)
			AppGlobals.defaultExceptionHandler.uncaughtException(thread, ex);
	}
}
