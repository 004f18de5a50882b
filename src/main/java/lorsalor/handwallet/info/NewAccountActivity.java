package lorsalor.handwallet.info;

/**
 * The short form that makes a new account for a new user (written in its own issue; the list
 * picker's "new" row of the account list names it).
 */
public class NewAccountActivity extends android.app.Activity {
}
