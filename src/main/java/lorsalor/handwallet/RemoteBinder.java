package lorsalor.handwallet;

/** RemoteService's binder: a bound client reaches the running service through it. */
class RemoteBinder extends ServiceBinder {
	final RemoteService service;

	RemoteBinder(RemoteService service) {
		this.service = service;
	}

	RemoteService getService() {
		return service;
	}
}
