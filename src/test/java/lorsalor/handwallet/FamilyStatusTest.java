/*
 * Drives the FamilyStatus activity under Robolectric with a starting status passed in the same
 * extra key it later returns. It then checks what the confirm and close buttons do. The start
 * helper builds and sets up the activity, so each test begins on a created, resumed screen, and
 * results are read back through the activity's shadow.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppGlobals;
import unnamed.Strings;

@RunWith(RobolectricTestRunner.class)
public class FamilyStatusTest {

    /** As the tips screen starts it for a status in the user's own words. */
    private static FamilyStatus start(String current) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyStatus.class);
        // The edit field is expected to be prefilled from this extra, as the first assertion of
        // the confirm test shows.
        intent.putExtra(AppGlobals.statusExtraKey, current);
        return Robolectric.buildActivity(FamilyStatus.class, intent).setup().get();
    }

    @Test
    public void confirmReturnsTheTextAndAnEmptyTextIsRefused() {
        FamilyStatus status = start("two kids");
        EditText text = (EditText) status.findViewById(R.id.family_edittext);
        assertEquals("two kids", text.getText().toString());

        // Whitespace-only text counts as empty: the activity must stay open and show the refusal
        // toast instead of finishing.
        text.setText("  ");
        status.findViewById(R.id.family_confirm).performClick();
        assertFalse(status.isFinishing());
        assertEquals(Strings.get(3046), ShadowToast.getTextOfLatestToast());

        // Any non-blank text finishes with RESULT_OK and hands the text back under the key it came
        // in with.
        text.setText("three kids");
        status.findViewById(R.id.family_confirm).performClick();
        assertTrue(status.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(status).getResultCode());
        assertEquals("three kids", shadowOf(status).getResultIntent().getStringExtra(AppGlobals.statusExtraKey));
    }

    @Test
    public void closeCancels() {
        // Even an empty starting status closes with RESULT_CANCELED, because close does no text
        // check.
        FamilyStatus status = start("");
        status.findViewById(R.id.family_close).performClick();
        assertTrue(status.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(status).getResultCode());
    }
}
