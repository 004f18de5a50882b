package unnamed;

/**
 * 
 * Thread-local holder whose initial value is the default policy.
 * 
 */
class DefaultThreadLocal extends ThreadLocal {
	@Override
	protected Policy initialValue() {
		// Each thread starts with the shared default policy until it sets its own.
		return  ThreadPolicy.defaultPolicy;
	}


}
