/*
 * Starts the app the way a phone's launcher does and prints what the screen shows. The launch
 * intent comes from the package manager, and its component names the activity class that
 * Robolectric builds with that intent. print then walks the window's view tree down from the decor
 * view.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app as a phone does, from the manifest's launcher
 * activity through the launcher intent, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        System.out.println("== " + cls.getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    /** The visible texts and buttons of the view tree, one per line. */
    static void print(View v, String indent) {
        // An invisible view hides its whole subtree, so nothing below it is printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String kind = v instanceof android.widget.Button ? "[button] " : "";
            System.out.println(indent + kind + ((TextView) v).getText());
        }
        if (v instanceof HWButton) {
            // Printed without a line break, so the next text printed lands on the same line after
            // the button mark.
            System.out.print(indent + "[button] ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // For a ViewAnimator only the child it currently shows is walked; for any other group
            // shown stays null and every child is walked.
            View shown = g instanceof android.widget.ViewAnimator ? ((android.widget.ViewAnimator) g).getCurrentView() : null;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shown == null || g.getChildAt(i) == shown) {
                    print(g.getChildAt(i), indent + (v instanceof HWButton ? "" : ""));
                }
            }
        }
    }
}
