package lorsalor.handwallet;

/** A picker of the actions filter (FilterHW starts it); its screen is written in issue 6. */
public class FilterTextActivity extends android.app.Activity {
}
