/*
 * Shows either one of twelve sign readings or a sheet of the day's timings, and lets the user
 * copy, share, text or share as an image whatever is shown. onCreate reads the "id" extra and the
 * "DailyCalendar" flag. In sign mode it picks a reading index from DBHelper.ImageAdapter and keeps
 * it per sign per day in SharedPreferences, so reopening on the same date shows the same text.
 * onCreate sets the fields date and strName, and every menu action dispatched by
 * onOptionsItemSelected reads them afterwards. Image sharing draws a hidden layout to a JPEG and
 * turns its path into a MediaStore content URI.
 */
package ganga.kaveri.marathipan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class ShowMessages_finaly extends Activity {
	/**
	 * sh holds the main reading or timing text; dt is the header line showing the sign name and
	 * date.
	 */
	TextView sh, dt;
	/**
	 * Text sent by the copy, share and SMS actions: a string resource in sign mode, the timing
	 * text in daily mode.
	 */
	String strName;
	/**
	 * Date string from giveDate; prefixes shared text and is compared against the stored per-sign
	 * date.
	 */
	String date;
	String temp;
	int dig;
	String strDigit;
	Typeface tf;
	/**
	 * Layout kept INVISIBLE and only shown while it is drawn into a bitmap for image sharing.
	 */
	private RelativeLayout mDummyLayoutForShare;
	private TextView mTextShareasImage;
	ImageView mImageShare;
	private ImageView mRashiIcon;
	private RelativeLayout mInfoLayout;
	private TextView mRahuDetails;
	/**
	 * Index into imageAdapter.mStringIds of the reading chosen for today.
	 */
	int mPosition = 0;

	HashMap<Integer, Integer> rashi = new HashMap<Integer, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTitle("");
		// getActionBar is only called on API 14 and up; the up arrow it enables arrives as
		// android.R.id.home in onOptionsItemSelected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			getActionBar().setDisplayHomeAsUpEnabled(true);

		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.activity_showmessages_finaly);
		StartAppAd.showSlider(this);

		// Look up the AdView as a resource and load a request.
		AdView mAdView = findViewById(R.id.adView_main);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		sh = findViewById(R.id.TextViewSh);
		tf = Typeface.createFromAsset(getAssets(), "fonts/f.ttf");
		sh.setTypeface(tf, Typeface.BOLD);
		// Lets long readings scroll inside the TextView itself.
		sh.setMovementMethod(new ScrollingMovementMethod());

		mDummyLayoutForShare = findViewById(R.id.dummy_layout_for_share);
		mInfoLayout = findViewById(R.id.info_layout);
		mTextShareasImage = mDummyLayoutForShare
				.findViewById(R.id.share_dummy_text);
		mImageShare = mDummyLayoutForShare
				.findViewById(R.id.icon_scr);
		dt = findViewById(R.id.date);
		mRashiIcon = findViewById(R.id.icon_scr_top);
		mRahuDetails = findViewById(R.id.kaala);
		// INVISIBLE, unlike GONE, keeps the layout measured, which the drawing cache in
		// shareTextAsImage draws from.
		mDummyLayoutForShare.setVisibility(View.INVISIBLE);

		Intent i = getIntent();

		// Extras must be present; "id" is the sign index, used both for the name map below and for
		// imageAdapter.mThumbIds.
		int position = i.getExtras().getInt("id");
		boolean IsDailyCalendar = i.getBooleanExtra("DailyCalendar", false);

		if (IsDailyCalendar) {
			mInfoLayout.setVisibility(View.GONE);
			// Daily mode hides the info layout and shows the date line above the timing lines;
			// shared text becomes "date : timings".
			String dailyCalendarText = giveDate() + "\n" + getTodayKalas();
			sh.setText(dailyCalendarText);
			date = giveDate();
			strName = getTodayKalas();
		} else {
			HashMap<Integer, String> postorasi = new HashMap<Integer, String>();

			postorasi.put(0, "Mesh");
			postorasi.put(1, "Vrushabha");
			postorasi.put(2, "Mithun");
			postorasi.put(3, "Karka");
			postorasi.put(4, "Simha");
			postorasi.put(5, "Kanya");
			postorasi.put(6, "Tula");
			postorasi.put(7, "Vrushchika");
			postorasi.put(8, "Dhanu");
			postorasi.put(9, "Makara");
			postorasi.put(10, "Kumbha");
			postorasi.put(11, "Meena");

			// A position outside 0 to 11 yields null here, which string concatenation prints as
			// "null" in the header.
			String whichrasi = postorasi.get(position);

			date = giveDate();
			DBHelper.ImageAdapter imageAdapter = new DBHelper.ImageAdapter(this);

			Random rand = new Random();

			int max = imageAdapter.mStringIds.length - 1;
			int min = 0;

			// nextInt's bound is exclusive, so with max = length - 1 and min = 0 this gives 0
			// through length - 1.
			int randomNum = rand.nextInt((max - min) + 1) + min;

			SharedPreferences keyValues = getApplicationContext()
					.getSharedPreferences("TeluguHoroscope", Context.MODE_PRIVATE);
			SharedPreferences.Editor keyValuesEditor = keyValues.edit();

			// Keys are built per sign, e.g. position 3 reads "3_date" and "3_horoscope", so each
			// sign keeps its own day and index.
			String pref_date = keyValues.getString(
					String.valueOf(position) + "_date", null);

			int pref_horo = keyValues.getInt(
					String.valueOf(position) + "_horoscope", -1);

			mRashiIcon.setImageResource(imageAdapter.mThumbIds[position]);
			mRahuDetails.setText(getTodayKalas());
			Log.i("HoroscopeDebug", " DATE ==" + date);
			Log.i("HoroscopeDebug", "pref_date==" + pref_date);
			Log.i("HoroscopeDebug", "Random Number===" + randomNum);
			// Same date as stored: reuse the stored index and write nothing.
			if (pref_date != null && pref_date.equalsIgnoreCase(date)) {
				// Same day: keep the horoscope already chosen today
				mPosition = pref_horo;
			} else if (pref_date != null
					&& (!pref_date.equalsIgnoreCase(date))) {

				// New day: step forward from the stored index by the random offset and wrap once,
				// e.g. length 30, stored 25, offset 10 gives 35, minus 30 = 5.
				mPosition = pref_horo;

				mPosition = mPosition + randomNum;

				if (mPosition >= imageAdapter.mStringIds.length) {
					mPosition = mPosition - imageAdapter.mStringIds.length;
				}
				keyValuesEditor.putString(String.valueOf(position) + "_date",
						date);
				keyValuesEditor.putInt(String.valueOf(position) + "_rashi",
						position);
				keyValuesEditor.putInt(String.valueOf(position) + "_horoscope",
						mPosition);

				// commit writes synchronously, so the new date and index are saved before the text
				// is set below.
				keyValuesEditor.commit();

			} else if (pref_date == null) {

				// First visit for this sign: start from the sign index plus the random offset,
				// wrapped the same way, and store it.
				keyValuesEditor.putString(String.valueOf(position) + "_date",
						date);
				keyValuesEditor.putInt(String.valueOf(position) + "_rashi",
						position);
				mPosition = position + randomNum;
				if (mPosition >= imageAdapter.mStringIds.length) {
					mPosition = mPosition - imageAdapter.mStringIds.length;
				}
				keyValuesEditor.putInt(String.valueOf(position) + "_horoscope",
						mPosition);
				keyValuesEditor.commit();
			}
			strName = getResources().getString(
					imageAdapter.mStringIds[mPosition]);

			// The share image shows the sign's icon, chosen by position rather than by the reading
			// index.
			mImageShare.setImageResource(imageAdapter.mThumbIds[position]);

			dt.setText(" " + whichrasi + "   " + "(" + date + ")");
			sh.setText(strName);
		}

	}

	/**
	 * Formats the current device time as abbreviated weekday, abbreviated month, unpadded day and
	 * four-digit year in the default locale; a new day is detected only when this string changes.
	 */
	public String giveDate() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, yyyy");
		return sdf.format(cal.getTime());
	}

	/**
	 * Returns one of seven fixed texts chosen by Calendar.DAY_OF_WEEK of the current device time.
	 */
	public String getTodayKalas() {

		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		String RahuKalam = "";
		switch (day) {
		case Calendar.SUNDAY:
			// Current day is Sunday
			RahuKalam = " Rahu Kalam: 4.30pm to 6.00pm, \n Guli Kalam: 3.00pm to 4.30pm, \n Yamaganda Kalam: 12.00pm to 1.30pm\t";

			break;
		case Calendar.MONDAY:
			// Current day is Monday
			RahuKalam = " Rahu Kalam: 7.30am to 9.00am, \n Guli Kalam: 1.30pm to 3.00pm, \n Yamaganda Kalam: 10.30am to 12.00pm";
			break;
		case Calendar.TUESDAY:
			RahuKalam = " Rahu Kalam: 3.00pm to 4.30pm, \n Guli Kalam: 12.00pm to 1.30pm, \n Yamaganda Kalam: 9.00am to 10.30am";

			break;
		case Calendar.WEDNESDAY:
			RahuKalam = " Rahu Kalam: 12.00pm to 1.30pm, \n Guli Kalam: 10.30am to 12.00pm, \n Yamaganda Kalam: 7.30am to 9.00am";
			break;
		case Calendar.THURSDAY:
			RahuKalam = " Rahu Kalam: 1.30pm to 3.00pm, \n Guli Kalam: 9.00am to 10.30am, \n Yamaganda Kalam: 6.00am to 7.30am";
			break;
		case Calendar.FRIDAY:
			RahuKalam = " Rahu Kalam: 10.30am to 12.00pm, \n Guli Kalam: 7.30am to 9.00am, \n Yamaganda Kalam: 3.00pm to 4.30pm";
			break;

		case Calendar.SATURDAY:
			RahuKalam = " Rahu Kalam: 9.00am to 10.30am, \n Guli Kalam: 6.00am to 7.30am, \n Yamaganda Kalam: 1.30pm to 3.00pm";
			break;
		}

		return RahuKalam;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void copyText() {

		// API 11 and up use ClipData on the content clipboard; older devices use the text
		// clipboard; both copy "date : strName".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData
					.newPlainText("label", date + " : " + strName);
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(date + " : " + strName);

		}

	}

	/**
	 * Offers the same "date : strName" text to any app handling ACTION_SEND, through a chooser.
	 */
	public void shareText() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = date + " : " + strName;
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * Opens the store page for this package; if no app handles the link, a toast is shown instead
	 * of crashing.
	 */
	public void showLike() {
		Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
				+ getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(ShowMessages_finaly.this,
					" unable to find market app", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * API 11 and up use an smsto: SENDTO intent; older devices use VIEW with the mms-sms type;
	 * only strName is sent, without the date.
	 */
	public void sendText() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Uri uri = Uri.parse("smsto:");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", strName);
			startActivity(it);
		} else {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("sms_body", strName);
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivity(sendIntent);
		}

	}

	/**
	 * Shares a fixed line followed by the store link for this package.
	 */
	public void shareapp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareText = "Awesome collection of telugu horoscope ";
		String shareBody = "https://play.google.com/store/apps/details?id="
				+ getPackageName();
		shareBody = shareText + shareBody;
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * Writes "date : strName" into the hidden layout, captures it as a JPEG and shares it as an
	 * image stream; an empty text only shows a toast.
	 */
	public void shareTextAsImage() {
		mDummyLayoutForShare.setVisibility(View.VISIBLE);
		String yourText = date + " : " + strName;
		String enteredText = yourText.trim();
		if (enteredText == null || enteredText.equalsIgnoreCase("")) {
			Toast.makeText(getApplicationContext(),
					"Please add text to share", Toast.LENGTH_SHORT).show();
		} else {
			mTextShareasImage.setText(yourText);

			// With the cache enabled, getDrawingCache returns a bitmap of the layout as it is
			// currently drawn.
			mDummyLayoutForShare.setDrawingCacheEnabled(true);
			Bitmap bm = mDummyLayoutForShare.getDrawingCache();
			// Save this bitmap to a file.
			try {
				// The file name is fixed at the external storage root, so each share overwrites
				// the previous image.
				FileOutputStream out = new FileOutputStream(new File(Environment
						.getExternalStorageDirectory()
						+ "/ImageAfterAddingText.jpg"));
				// Quality 100 is the top of JPEG's 0 to 100 range.
				bm.compress(
						Bitmap.CompressFormat.JPEG,
						100,
						out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),
						"Unable to save the image", Toast.LENGTH_SHORT).show();
				// On a write failure the layout is restored to its hidden state and the method
				// returns before any share intent starts.
				mDummyLayoutForShare.setDrawingCacheEnabled(false);
				mDummyLayoutForShare.setVisibility(View.INVISIBLE);
				return;
			}

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			// The share target receives a MediaStore content URI rather than a file path.
			Uri imageUri = ShowMessages_finaly.getImageContentUri(
					ShowMessages_finaly.this, new File(Environment
							.getExternalStorageDirectory()
							+ "/ImageAfterAddingText.jpg"));

			sharingIntent.setType("image/*");
			sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			startActivity(Intent.createChooser(sharingIntent, "Share image using"));

			// Cache and visibility are reset after the chooser starts, so the layout stays hidden
			// between shares.
			mDummyLayoutForShare.setDrawingCacheEnabled(false);
			mDummyLayoutForShare.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
	 * its content URI; if there is no row, it inserts one when the file exists, else returns null.
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			Uri baseUri = Uri.parse("content://media/external/images/media");
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				// insert returns the URI of the newly created row.
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu_rashi, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each menu id maps to one action; the method returns true for every item, including ids
		// not listed.
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;

		case R.id.rate_menu:
			showLike();
			break;

		case R.id.submenu1:
			shareText();
			break;
		case R.id.submenu2:
			shareTextAsImage();
			break;

		case R.id.submenu3:
			shareapp();
			break;
		case R.id.sms_menu:
			sendText();
			break;
		case R.id.copy_menu:
			copyText();
			break;

		}
		return true;
	}

}
