/*
 * Runs PicoIslandsActivity.checkConsent against the preferences-backed consent state and counts
 * every dialog shown so far. It proves the form comes back while consent is required, shows when
 * forced, and stays hidden once consent is obtained. ShadowDialog's list of shown dialogs only
 * grows during a test, so each check passes the running total.
 */
package de.teldatix.pico.islands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * Idles the main looper first so a dialog posted by a callback gets shown, then requires
     * exactly one new dialog: shownForm(1) passes only when two have been shown in all.
     */
    private static AlertDialog shownForm(int shownBefore) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shownBefore + 1, ShadowDialog.getShownDialogs().size());
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        return form;
    }

    private static void assertNothingMoreShown(int shown) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void formShowsWhileRequiredAndAgainOnlyWhenAskedFor() {
        PicoIslandsActivity activity = Robolectric.buildActivity(PicoIslandsActivity.class).setup().get();

        activity.checkConsent(false);
        shownForm(0).cancel();
        // Closed unanswered, consent is still required, so the reload shows the form again.
        shownForm(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNothingMoreShown(2);

        // Passing true asks for the form even though consent is now OBTAINED; cancelling it then
        // must not bring it back.
        activity.checkConsent(true);
        shownForm(2).cancel();
        assertNothingMoreShown(3);

        // Not forced and already answered, so no form appears.
        activity.checkConsent(false);
        assertNothingMoreShown(3);
    }
}
