/*
 * Exercises ForumRegistration against the Forum found in StandInServer: switching the form by
 * tapping its title, registering, and logging in with the saved account. The send helper fills the
 * dynamic edit fields in order and presses Next. It then pumps the main looper until the title
 * changes, a newer toast appears or the activity finishes. It polls at most 300 times, 20 ms
 * apart, which is about six seconds. The server is shared by the class and stopped after all
 * tests. The unreachable-forum test stops it itself before opening the form.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Forum;
import server.StandInServer;
import unnamed.Strings;

@RunWith(RobolectricTestRunner.class)
public class ForumRegistrationTest {
    /**
     * Stopping once after the class keeps a server started by one test running for the next, but
     * not beyond this class.
     */
    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static ForumRegistration open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumRegistration.class).putExtra("regSource", 1);
        return Robolectric.buildActivity(ForumRegistration.class, intent).setup().get();
    }

    /** Types into the form's fields in order, presses Next and waits for the forum's answer. */
    private static void send(ForumRegistration form, String... values) throws InterruptedException {
        LinearLayout fields = (LinearLayout) form.findViewById(R.id.start_wizard04_dynamic);
        int v = 0;
        // Children without a field_edittext are skipped. Filling stops when the values run out, so
        // fields beyond them keep their text and values beyond the fields are ignored.
        for (int i = 0; i < fields.getChildCount() && v < values.length; i++) {
            EditText edit = (EditText) fields.getChildAt(i).findViewById(R.id.field_edittext);
            if (edit != null)
                edit.setText(values[v++]);
        }
        // Toast and title are captured before the click so the wait can tell that the forum's
        // answer has arrived.
        String before = ShadowToast.getTextOfLatestToast();
        String title = ((TextView) form.findViewById(R.id.start_wizard_04_title_textview)).getText().toString();
        form.findViewById(R.id.wizard_button_next).performClick();
        // If nothing changes within the rounds, the method returns quietly and the caller's
        // assertions report the failure.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String now = ((TextView) form.findViewById(R.id.start_wizard_04_title_textview)).getText().toString();
            if (form.isFinishing() || !now.equals(title) || ShadowToast.getTextOfLatestToast() != before)
                return;
            Thread.sleep(20);
        }
    }

    @Test
    public void registersOnTheForumAndShowsWhatTheForumAnswers() throws Exception {
        // find(Forum.class) gives the server-side forum object that is queried below for
        // registered users.
        Forum forum = StandInServer.start().find(Forum.class);

        ForumRegistration form = open();
        TextView title = (TextView) form.findViewById(R.id.start_wizard_04_title_textview);
        // From the opening state, the first tap switches the title to string 2417 and the second
        // to 2415. The 2415 form is the one the three-value sends below fill.
        title.performClick();
        assertEquals(Strings.get(2417), title.getText().toString());
        title.performClick();
        assertEquals(Strings.get(2415), title.getText().toString());
        send(form, "dana", "dana@mail.example", "abc");
        // The toast carries the forum's own wording, so the activity shows the server's message as
        // it is rather than a local one.
        assertEquals("The password you entered is too short.", ShadowToast.getTextOfLatestToast());

        send(form, "dana", "dana@mail.example", "secret77");
        // A user record on the forum side proves the registration reached the server, and the
        // title moving to 2421 shows the form went on.
        assertNotNull(forum.user("dana"));
        assertEquals(Strings.get(2421), ((TextView) form.findViewById(R.id.start_wizard_04_title_textview)).getText().toString());

        // Next time the saved login fills the login form; a wrong password gets the forum's refusal.
        ForumRegistration login = open();
        // Opened again without any taps, the form starts on the 2417 title because the earlier
        // registration saved a login.
        assertEquals(Strings.get(2417), ((TextView) login.findViewById(R.id.start_wizard_04_title_textview)).getText().toString());
        send(login, "dana", "wrong1");
        // A two-value send fills username and password; the refusal text is again the forum's own.
        assertEquals("You have specified an incorrect username or password.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForumThatCannotBeReachedRegistersNobody() throws Exception {
        // With the server down the request cannot succeed, so the title staying on 2415 shows the
        // form did not move on.
        StandInServer.stop();
        ForumRegistration form = open();
        TextView title = (TextView) form.findViewById(R.id.start_wizard_04_title_textview);
        title.performClick();
        title.performClick();
        send(form, "dana", "dana@mail.example", "secret77");
        assertEquals(Strings.get(2415), title.getText().toString());
    }
}
