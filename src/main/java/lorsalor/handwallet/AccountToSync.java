package lorsalor.handwallet;

/**
 * One more account of the same login that the sync switches to (SyncWeb.accountsToSync,
 * doNextAccount).
 */
class AccountToSync {
	public long id;
	public String number = "";
	public String name = "";
	public String branch = "";
}
