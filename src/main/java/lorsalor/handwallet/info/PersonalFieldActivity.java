package lorsalor.handwallet.info;

/**
 * A personal field of the actions (written in its own issue; the list picker of personal fields
 * names it).
 */
public class PersonalFieldActivity extends android.app.Activity {
}
