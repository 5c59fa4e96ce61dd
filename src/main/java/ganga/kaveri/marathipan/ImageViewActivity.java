/*
 * Shows a monthly calendar image, or one holiday-list image, inside a WebView, chosen by extras on
 * the launching intent. onCreate sets up the WebView and reads the month. In month mode the left
 * and right buttons step cur_month through 1 to 12 with wrap-around and call loadImage, which maps
 * the number to a bundled asset file wrapped in an img tag. The options menu sends its three items
 * to helpers that open the store listing, share a store link or show a help dialog.
 */
package ganga.kaveri.marathipan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppSDK;

public class ImageViewActivity extends Activity {

    /**
     * Month on screen, 1 to 12 when valid. It stays 0 when the intent has no "current_month"
     * extra, and then nothing loads until the right button is pressed.
     */
    private int cur_month = 0;
    private ImageButton mLeftBut, mRightBut;
    private WebView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Marati Panchang");

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        setContentView(R.layout.show_image);
        mLeftBut = findViewById(R.id.left_but);
        mRightBut = findViewById(R.id.right_but);
        image = findViewById(R.id.img);
        // Together these settings fit a wide image to the screen width on first load while still
        // letting the user zoom in.
        image.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        image.getSettings().setLoadWithOverviewMode(true);
        image.getSettings().setUseWideViewPort(true);
        image.getSettings().setBuiltInZoomControls(true);

        Intent i = getIntent();
        cur_month = i.getIntExtra("current_month", 0);

        boolean isHolidayList = i.getBooleanExtra("HolidayList", false);
        // Holiday mode hides and disables both buttons and never registers their listeners, so
        // cur_month has no effect in this mode.
        if(isHolidayList) {
            //hide left and right buttons, show the holiday list image
            mLeftBut.setVisibility(View.GONE);
            mLeftBut.setEnabled(false);
            mRightBut.setVisibility(View.GONE);
            mRightBut.setEnabled(false);
            // The base URL points at the app's assets folder, so the relative src in the inline
            // HTML resolves to a bundled file.
            image.loadDataWithBaseURL("file:///android_asset/", "<img src='holidaylist.png' />", "text/html", "utf-8", null);

        } else {

            //show image of the current month
            loadImage(cur_month);

            mLeftBut.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Wraps January back to December. A value outside 1 to 12, such as the default
                    // 0, matches neither branch and the click does nothing.
                    if (cur_month == 1) {
                        cur_month = 12;
                        loadImage(cur_month);
                    } else if (cur_month > 1 && cur_month <= 12) {
                        cur_month--;
                        loadImage(cur_month);
                    }
                }});

            mRightBut.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Wraps December to January. Any smaller value, including 0, is incremented,
                    // so starting from 0 one press shows January.
                    if (cur_month == 12) {
                        cur_month = 1;
                        loadImage(cur_month);
                    } else if (cur_month < 12) {
                        cur_month++;
                        loadImage(cur_month);
                    }
                }});

        }
    }

    /**
     * Each month number from 1 to 12 picks one asset image. Any other value leaves the WebView
     * showing whatever it had before.
     */
    private void loadImage(int month) {
        switch (month) {

            case 1:
                image.loadDataWithBaseURL("file:///android_asset/", "<img src='jan.jpg' />", "text/html", "utf-8", null);
                break;

            case 2:
                image.loadDataWithBaseURL("file:///android_asset/", "<img src='feb.jpg' />", "text/html", "utf-8", null);
                break;

            case 3:
                image.loadDataWithBaseURL("file:///android_asset/", "<img src='mar.jpg' />", "text/html", "utf-8", null);
                break;

            case 4:
                image.loadDataWithBaseURL("file:///android_asset/", "<img src='apr.jpg' />", "text/html", "utf-8", null);
                break;

            case 5:
                image.loadDataWithBaseURL("file:///android_asset/", "<img src='may.jpg' />", "text/html", "utf-8", null);
                break;

            case 6:
                image.loadDataWithBaseURL("file:///android_asset/", "<img src='jun.jpg' />", "text/html", "utf-8", null);
                break;

            case 7:
                image.loadDataWithBaseURL("file:///android_asset/", "<img src='jul.jpg' />", "text/html", "utf-8", null);
                break;

            case 8:
                image.loadDataWithBaseURL("file:///android_asset/", "<img src='aug.jpg' />", "text/html", "utf-8", null);
                break;

            case 9:
                image.loadDataWithBaseURL("file:///android_asset/", "<img src='sep.jpg' />", "text/html", "utf-8", null);
                break;

            case 10:
                image.loadDataWithBaseURL("file:///android_asset/", "<img src='oct.jpg' />", "text/html", "utf-8", null);
                break;

            case 11:
                image.loadDataWithBaseURL("file:///android_asset/", "<img src='nov.jpg' />", "text/html", "utf-8", null);
                break;

            case 12:
                image.loadDataWithBaseURL("file:///android_asset/", "<img src='dec.jpg' />", "text/html", "utf-8", null);
                break;

            default:
                //unknown month
                break;
        }
    }

    public void showLike(){
        // Builds the store listing address from this app's own package name, so it works unchanged
        // under another package id.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+ getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Inflates the help layout into a dialog with no buttons. The builder keeps its default
     * cancelable setting, so the back key closes it.
     */
    public void showHelp(){
        LayoutInflater factory = LayoutInflater.from(this);
        final View promptView = factory.inflate(R.layout.helps, null);
        final TextView view = promptView.findViewById(R.id.hHelp);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so the three handled items report the event as consumed; only the default
        // branch replaces it.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.share_app_menu: {
                showLove();
                break;
            }
            case R.id.rate_menu: {
                showLike();
                break;
            }
            case R.id.help_menu: {
                showHelp();
                break;
            }
            default: {
                // Only unknown items go to the superclass. The three handled items always report
                // true.
                result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    /**
     * Shares plain text made of a fixed prefix followed by the store address.
     */
    public void showLove(){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareText = "Get stylish kannada calender on your phone: ";
        String shareBody = "https://play.google.com/store/apps/details?id="+getPackageName();
        shareBody = shareText + shareBody;
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        // The chooser makes the user pick the target app on every share instead of reusing a saved
        // default.
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

}
