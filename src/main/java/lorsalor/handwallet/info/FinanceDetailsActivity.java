package lorsalor.handwallet.info;

/**
 * A finance row's details: currency, rate source, tax table (written in its own issue; the list
 * picker's "new" row of the finance lists names it).
 */
public class FinanceDetailsActivity extends android.app.Activity {
}
