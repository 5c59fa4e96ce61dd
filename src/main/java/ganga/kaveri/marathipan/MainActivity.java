/*
 * Shows a fixed list of rows and turns the tapped row position into an intent. Positions 0 to 11
 * open the sign screen with the position as its id, and 12 opens the same screen in daily calendar
 * mode. Position 13 opens the picture screen at the current month, and any later position opens it
 * in holiday list mode.
 */
package ganga.kaveri.marathipan;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Calendar;

/**
 * The launcher: one row for each sign's horoscope, then the daily calendar, this month's calendar
 * and the holiday list.
 */
public class MainActivity extends ListActivity {

    /**
     * Order matters: the first twelve positions are sent as sign ids and must line up with the
     * twelve pictures in DBHelper.ImageAdapter.mThumbIds.
     */
    private static final String[] ROWS = { "Mesh", "Vrushabha", "Mithun", "Karka", "Simha",
            "Kanya", "Tula", "Vrushchika", "Dhanu", "Makara", "Kumbha", "Meena",
            "Daily Calendar", "Month Calendar", "Holiday List" };
    private static final int SIGNS = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ROWS));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent;
        // A tap on row 4, Simha, sends id 4.
        if (position < SIGNS) {
            intent = new Intent(this, ShowMessages_finaly.class).putExtra("id", position);
        } else if (position == SIGNS) {
            intent = new Intent(this, ShowMessages_finaly.class).putExtra("DailyCalendar", true);
        } else if (position == SIGNS + 1) {
            // Calendar.MONTH is zero-based, so adding one sends 1 for January through 12 for
            // December, the range ImageViewActivityTest passes in.
            intent = new Intent(this, ImageViewActivity.class).putExtra("current_month",
                    Calendar.getInstance().get(Calendar.MONTH) + 1);
        } else {
            // Reached for position 14 and for anything beyond it.
            intent = new Intent(this, ImageViewActivity.class).putExtra("HolidayList", true);
        }
        startActivity(intent);
    }
}
