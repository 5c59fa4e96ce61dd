/*
 * Robolectric tests of the month and holiday picture screen that read back the HTML last loaded
 * into its WebView. The helpers build the activity through its full lifecycle, fetch that page
 * string, and tap a view before reading the page again, so each assertion compares the img tag
 * shown after one tap. The cases cover stepping and wrapping through the months, a missing month,
 * holiday mode, and the options menu with and without a store app.
 */
package ganga.kaveri.marathipan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {

    private static ImageViewActivity open(Intent intent) {
        return Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
    }

    private static Intent month(int month) {
        return new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class)
                .putExtra("current_month", month);
    }

    /**
     * Returns null when loadDataWithBaseURL has never been called on the WebView, which lets a
     * test tell a blank page from a loaded one.
     */
    private static String page(ImageViewActivity activity) {
        ShadowWebView.LoadDataWithBaseURL load =
                shadowOf((WebView) activity.findViewById(R.id.img)).getLastLoadDataWithBaseURL();
        return load == null ? null : load.data;
    }

    /**
     * Returns the page after the click, not before it.
     */
    private static String press(ImageViewActivity activity, int button) {
        activity.findViewById(button).performClick();
        return page(activity);
    }

    @Test
    public void monthButtonsStepThroughTheYearAndWrap() {
        // Starting at 12 covers both wrap points: right from December goes to January, and left
        // from January goes back to December, then on to November.
        ImageViewActivity activity = open(month(12));
        assertEquals("<img src='dec.jpg' />", page(activity));
        assertEquals("<img src='jan.jpg' />", press(activity, R.id.right_but));
        assertEquals("<img src='feb.jpg' />", press(activity, R.id.right_but));
        assertEquals("<img src='jan.jpg' />", press(activity, R.id.left_but));
        assertEquals("<img src='dec.jpg' />", press(activity, R.id.left_but));
        assertEquals("<img src='nov.jpg' />", press(activity, R.id.left_but));
    }

    @Test
    public void withNoMonthThePageIsBlankAndOnlyTheRightButtonMoves() {
        // With no extras the page starts blank, a left press leaves it blank, and a right press
        // lands on January.
        ImageViewActivity activity = open(new Intent());
        assertNull(page(activity));
        assertNull(press(activity, R.id.left_but));
        assertEquals("<img src='jan.jpg' />", press(activity, R.id.right_but));
    }

    @Test
    public void holidayListHidesTheButtonsAndShowsTheList() {
        // Both arrows must be GONE and disabled, so neither can move the screen off the holiday
        // picture.
        ImageViewActivity activity = open(new Intent().putExtra("HolidayList", true));
        for (int id : new int[] { R.id.left_but, R.id.right_but }) {
            View button = activity.findViewById(id);
            assertEquals(View.GONE, button.getVisibility());
            assertFalse(button.isEnabled());
        }
        assertEquals("<img src='holidaylist.png' />", page(activity));
    }

    @Test
    public void menuSharesRatesAndHelps() {
        ImageViewActivity activity = open(month(3));
        // The same store link is expected at the end of the share text and as the rate intent's
        // data.
        String link = "https://play.google.com/store/apps/details?id=ganga.kaveri.marathipan";

        shadowOf(activity).clickMenuItem(R.id.share_app_menu);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        shadowOf(activity).clickMenuItem(R.id.rate_menu);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(link, rate.getDataString());

        shadowOf(activity).clickMenuItem(R.id.help_menu);
        // getLatestAlertDialog returns the most recent dialog, so this is the one the help item
        // opened.
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        TextView text = help.findViewById(R.id.hHelp);
        assertTrue(text.getText().toString().contains("Next arrow"));
    }

    @Test
    public void rateWithoutAStoreAppShowsAToast() {
        ImageViewActivity activity = open(month(3));
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for any intent
        // nothing resolves, which drives the no-store branch: nothing is started and a toast is
        // shown instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.rate_menu);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }
}
