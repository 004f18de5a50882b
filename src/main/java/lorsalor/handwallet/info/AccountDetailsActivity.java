package lorsalor.handwallet.info;

/**
 * An account's details (written in its own issue; the list picker's "new" row of the account list
 * names it).
 */
public class AccountDetailsActivity extends android.app.Activity {
}
