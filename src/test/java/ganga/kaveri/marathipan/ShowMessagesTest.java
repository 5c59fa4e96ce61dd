/*
 * Robolectric tests of the sign and daily calendar screen, which is opened by intents carrying an
 * id or a DailyCalendar extra. The daily message pick is checked through the SharedPreferences
 * file TeluguHoroscope, whose keys are the sign id followed by _date, _horoscope or _rashi. Tests
 * seed those keys before building the activity, then compare the shown text with the string
 * resource that the stored index names. Menu tests pop each started intent in turn, and the
 * share-as-image tests check the saved file, the shared content URI and a small media provider.
 */
package ganga.kaveri.marathipan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ShowMessagesTest {

    /**
     * Uses the default locale, in the form Mon, Jan 6, 2025, and matches both the header text and
     * the date key the screen stores.
     */
    private static final String TODAY = new SimpleDateFormat("EEE, MMM d, yyyy").format(new Date());
    /** Rahu Kalam's start on each day of the week, indexed by Calendar.DAY_OF_WEEK. */
    private static final String[] RAHU_START =
            { "", "4.30pm", "7.30am", "3.00pm", "12.00pm", "1.30pm", "10.30am", "9.00am" };

    private static ShowMessages_finaly sign(int id) {
        return open(new Intent().putExtra("id", id));
    }

    private static ShowMessages_finaly open(Intent intent) {
        return Robolectric.buildActivity(ShowMessages_finaly.class, intent).setup().get();
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; Robolectric gives each test a fresh application, so every test
        // starts with no stored pick unless it seeds one.
        return RuntimeEnvironment.getApplication().getSharedPreferences("TeluguHoroscope", 0);
    }

    private static String text(ShowMessages_finaly activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Maps a stored index to its text through the same mStringIds table; a missing pick reads as
     * -1 and makes this throw ArrayIndexOutOfBoundsException.
     */
    private static String message(int index) {
        return RuntimeEnvironment.getApplication().getString(
                new DBHelper.ImageAdapter(RuntimeEnvironment.getApplication()).mStringIds[index]);
    }

    private static void assertTodaysPeriods(String text) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so entry 0 is never read; on a
        // Monday this picks 7.30am.
        String rahu = RAHU_START[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)];
        assertTrue(text, text.contains(" Rahu Kalam: " + rahu + " to "));
        // Only Rahu Kalam's start time is pinned; the other two periods are checked just for their
        // labels.
        assertTrue(text, text.contains("Guli Kalam: ") && text.contains("Yamaganda Kalam: "));
    }

    @Test
    public void aSignShowsItsNamePictureMessageAndPeriods() {
        ShowMessages_finaly activity = sign(4);
        // Id 4 is the fifth sign, so the header must read Simha and the picture must come from
        // R.drawable.singh, the fifth entry of mThumbIds.
        assertEquals(" Simha   (" + TODAY + ")", text(activity, R.id.date));
        ImageView picture = activity.findViewById(R.id.icon_scr_top);
        assertEquals(R.drawable.singh, shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertEquals(message(prefs().getInt("4_horoscope", -1)), text(activity, R.id.TextViewSh));
        assertTodaysPeriods(text(activity, R.id.kaala));
    }

    @Test
    public void theFirstOpenStoresTodaysPick() {
        // With nothing stored, sign 11 must write today's date, its own id under _rashi, and a
        // pick from 0 to 47 that matches the text shown.
        ShowMessages_finaly activity = sign(11);
        assertEquals(TODAY, prefs().getString("11_date", null));
        assertEquals(11, prefs().getInt("11_rashi", -1));
        int pick = prefs().getInt("11_horoscope", -1);
        assertTrue(pick >= 0 && pick < 48);
        assertEquals(message(pick), text(activity, R.id.TextViewSh));
    }

    @Test
    public void theSameDayKeepsThePick() {
        // commit() writes synchronously, so the seeded date and pick are in place before the
        // activity reads them; pick 7 must show ta8, the eighth entry, and stay stored as 7.
        prefs().edit().putString("2_date", TODAY).putInt("2_horoscope", 7).commit();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ta8),
                text(sign(2), R.id.TextViewSh));
        assertEquals(7, prefs().getInt("2_horoscope", -1));
    }

    @Test
    public void anEarlierDayMovesToANewPickWithinTheMessages() {
        // An older date with the last index, 47, must still end with today's date and a stored
        // pick inside 0 to 47, so any new pick stays within the table.
        prefs().edit().putString("9_date", "Mon, Jan 6, 2025").putInt("9_horoscope", 47).commit();
        ShowMessages_finaly activity = sign(9);
        assertEquals(TODAY, prefs().getString("9_date", null));
        int pick = prefs().getInt("9_horoscope", -1);
        assertTrue(pick >= 0 && pick < 48);
        assertEquals(message(pick), text(activity, R.id.TextViewSh));
    }

    @Test
    public void dailyCalendarShowsTodaysDateAndPeriods() {
        ShowMessages_finaly activity = open(new Intent().putExtra("DailyCalendar", true));
        // Calendar mode hides the sign header block and puts today's date on the first line of the
        // message view.
        assertEquals(View.GONE, activity.findViewById(R.id.info_layout).getVisibility());
        String text = text(activity, R.id.TextViewSh);
        assertTrue(text, text.startsWith(TODAY + "\n"));
        assertTodaysPeriods(text);
    }

    @Test
    public void menuSharesCopiesAndSends() {
        ShowMessages_finaly activity = sign(0);
        // Shared and copied text is expected as the date, a spaced colon, then the message; the
        // SMS body is the message alone.
        String shown = TODAY + " : " + text(activity, R.id.TextViewSh);

        shadowOf(activity).clickMenuItem(R.id.submenu1);
        assertEquals(shown, chosen(activity).getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.submenu3);
        assertTrue(chosen(activity).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=ganga.kaveri.marathipan"));

        shadowOf(activity).clickMenuItem(R.id.sms_menu);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals(text(activity, R.id.TextViewSh), sms.getStringExtra("sms_body"));

        shadowOf(activity).clickMenuItem(R.id.copy_menu);
        ClipboardManager clipboard =
                (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // android.R.id.home is the action bar's up arrow, and it must finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareAsImageWritesTheCardAndSharesItsContentUri() throws Exception {
        ShowMessages_finaly activity = sign(0);
        shadowOf(activity).clickMenuItem(R.id.submenu2);

        // The test reads the card from this fixed name at the root of external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "ImageAfterAddingText.jpg");
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(2, in.read(head));
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file must be JPEG data and not
        // merely exist.
        assertTrue(Arrays.toString(head), head[0] == (byte) 0xFF && head[1] == (byte) 0xD8);

        Intent share = chosen(activity);
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // With no media provider registered, the shared stream must still be a content URI under
        // the external images table rather than a file path.
        assertTrue(String.valueOf(stream),
                stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // The layout named for the share card must be INVISIBLE afterwards; the failure test
        // checks the same.
        assertEquals(View.INVISIBLE,
                activity.findViewById(R.id.dummy_layout_for_share).getVisibility());
    }

    @Test
    public void shareAsImageSendsNothingWhenTheImageCannotBeSaved() {
        ShowMessages_finaly activity = sign(0);
        // A directory at the card's path makes opening it as a file fail, which drives the
        // save-failure branch: no intent is started and a toast is shown.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ImageAfterAddingText.jpg").mkdirs());
        shadowOf(activity).clickMenuItem(R.id.submenu2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Unable to save the image", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE,
                activity.findViewById(R.id.dummy_layout_for_share).getVisibility());
    }

    @Test
    public void shareAsImageUsesTheKnownRowAndClosesItsCursor() {
        // Registers MediaRows under the media authority, the one MediaStore URIs use, so the
        // screen's lookup returns row 7.
        MediaRows media = Robolectric.setupContentProvider(MediaRows.class, "media");
        ShowMessages_finaly activity = sign(0);
        shadowOf(activity).clickMenuItem(R.id.submenu2);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7",
                chosen(activity).getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The cursor the screen received must be closed once the id has been read.
        assertTrue(media.rows.isClosed());
    }

    /** A media store that holds the shared image as row 7. */
    public static class MediaRows extends ContentProvider {
        /**
         * A one-column cursor; every query returns this same instance, which lets the test check
         * isClosed on it afterwards.
         */
        final MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media._ID });

        /**
         * Adds the single row with id 7 when the provider is created.
         */
        @Override public boolean onCreate() { rows.addRow(new Object[] { 7 }); return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection,
                String[] selectionArgs, String sortOrder) { return rows; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection,
                String[] selectionArgs) { return 0; }
    }

    @Test
    public void rateStartsTheStoreLinkOrShowsAToast() {
        ShowMessages_finaly activity = sign(0);
        shadowOf(activity).clickMenuItem(R.id.rate_menu);
        assertEquals("https://play.google.com/store/apps/details?id=ganga.kaveri.marathipan",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With checkActivities on, the store view intent no longer resolves, so the screen must
        // start nothing and show the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.rate_menu);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Pops the next started intent, requires it to be a chooser and returns the intent it wraps in
     * EXTRA_INTENT.
     */
    private static Intent chosen(ShowMessages_finaly activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
