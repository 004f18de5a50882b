package lorsalor.handwallet.info;

/**
 * The short form that makes a new account for a new user (the list picker's "new" row of the
 * account list, during the first month): name, type, currency and opening balance (and a card's billing policy).
 */
public class NewAccountActivity extends AccountDetailsActivity {
	@Override
	boolean isShortForm() {
		return true;
	}
}
