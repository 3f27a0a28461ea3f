/*
 * Tests the system routes by sending route strings through route(...) and checking the reply text
 * and what each call leaves behind: the latest AlertDialog, the next started activity, or a
 * recorded callback. Robolectric shadows read dialog titles, items and messages and play the
 * user's taps or dismissals. GameEngine.install adds fake apps to the package manager. The verify
 * helper solves the sum shown in the check dialog's title so that it can answer right or wrong.
 */
package com.jalnoren.bbmodule.system.route.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.jalnoren.app.R;
import com.jalnoren.engine.GameEngine;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

public class SystemRoutesTest extends AppTestBase {

    @Test
    public void localBoxListsAndLaunchesTheMakersApps() {
        // Before any app is installed, the check is expected to answer false.
        assertEquals("success false", route("isOpenLocalBox"));
        // GameEngine.install labels each app with the last part of its package name, so the list
        // is expected to hold only "puzzle" and leave "com.other.game" out.
        GameEngine.install(app, "com.jalnoren.puzzle");
        GameEngine.install(app, "com.other.game");
        assertEquals("success true", route("isOpenLocalBox"));
        assertEquals("success", route("openLocalBox"));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(List.of("puzzle"), List.of(dialog.getItems()));
        dialog.clickOnItem(0);
        // Tapping the first item should start an activity in that app's package.
        assertEquals("com.jalnoren.puzzle", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void webNavigatorOpensTheHomeAddress() {
        assertEquals("success", route("openWebNavigator"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app.getString(R.string.web_navigator_home), intent.getDataString());
    }

    @Test
    public void restShowsItsDialog() {
        assertEquals("success", route("showRest"));
        assertEquals(app.getString(R.string.rest_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void verifyCallsBackKindOnlyForTheRightAnswer() {
        // A right answer calls back with the kind, 2. A wrong answer and a dismissal both give -1,
        // in "place=kind" form.
        assertEquals(List.of("home=2", "home=-1", "home=-1"), List.of(verify(true), verify(false), verify(null)));
    }

    /** Shows the check and answers it rightly, wrongly or (null) not at all; gives the callback. */
    private String verify(Boolean right) {
        // The list is cleared so that get(0) below reads only this run's callback.
        callbacks.clear();
        assertEquals("success", route("showVerify?kind=2&place=home"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog dialog = shadowOf(alert);
        // Example: a title "What is 3 + 4?" turns into " 3 4 ", then "3 4", then ["3", "4"], so
        // sum is "7". Only the first two numbers in the title are used.
        String[] terms = dialog.getTitle().toString().replaceAll("[^0-9]+", " ").trim().split(" ");
        String sum = String.valueOf(Integer.parseInt(terms[0]) + Integer.parseInt(terms[1]));
        // When right is true, the first item equal to the sum is clicked, and when false, the
        // first item that differs. For null the loop never runs, so right is never unboxed while
        // it is null.
        for (int i = 0; i < dialog.getItems().length && right != null; i++) {
            if (right == sum.contentEquals(dialog.getItems()[i])) {
                dialog.clickOnItem(i);
                break;
            }
        }
        if (right == null) {
            alert.cancel();
            idle();
        }
        // Removes the "VERIFY_CALLBACK " prefix. If no callback was recorded, get(0) throws.
        return callbacks.get(0).substring("VERIFY_CALLBACK ".length());
    }

    @Test
    public void verifyWithoutPlaceOrKindFailsAndShowsNothing() {
        // The rest dialog is shown first, so the last assertion proves that neither failing call
        // opened a new dialog.
        route("showRest");
        // Each query lacks one of the two required parameters, kind or place.
        for (String query : List.of("kind=2", "place=home")) {
            assertEquals("failure", route("showVerify?" + query));
        }
        assertEquals(app.getString(R.string.rest_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void parentCenterKeepsTheTappedAge() {
        assertEquals("success 0", route("getAge4Umeng"));
        route("showParentCenter");
        // The test expects item index 4 to store age 5.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals("success 5", route("getAge4Umeng"));
    }

    @Test
    public void appAgeAndLanguageComeFromManifestAndLocale() {
        assertEquals("success 3-6", route("getAppAge"));
        assertEquals("success en", route("getLangGroup"));
    }

    @Test
    public void soundPathIsTheObbFolder() {
        // Registers an external storage directory so the route can build its path. Only the end of
        // that path is checked.
        ShadowEnvironment.addExternalDir("storage");
        assertTrue(route("getSoundPath").endsWith("/Android/obb/com.jalnoren.app"));
    }

    @Test
    public void privacyAgreementShowsTheShippedPage() {
        assertEquals("success", route("showWebPrivacyAgreement"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.privacy_title), shadowOf(dialog).getTitle());
        // Casting the dialog's content view to WebView fails if the dialog shows some other view.
        WebView page = (WebView) shadowOf(dialog).getView();
        assertEquals("file:///android_asset/privacy.html", shadowOf(page).getLastLoadedUrl());
        // Pressing the positive button is expected to dismiss the dialog once idle() has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }
}
