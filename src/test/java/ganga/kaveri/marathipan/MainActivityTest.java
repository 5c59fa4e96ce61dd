/*
 * Checks that MainActivity is the package's launch activity and that one row of each kind starts
 * the expected screen with the expected extra. The tap helper clicks a row, pops the started
 * intent and checks its target class before returning it.
 */
package ganga.kaveri.marathipan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachRowKindStartsItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The package manager's launch intent must name MainActivity, so the manifest must mark it
        // as the launcher.
        assertEquals(MainActivity.class.getName(), main.getPackageManager()
                .getLaunchIntentForPackage(main.getPackageName()).getComponent().getClassName());

        // Row 4 stands for every sign row: its label and the id it sends must both be 4's.
        Intent sign = tap(main, 4, ShowMessages_finaly.class);
        assertEquals("Simha", main.getListView().getItemAtPosition(4));
        assertEquals(4, sign.getIntExtra("id", -1));

        assertTrue(tap(main, 12, ShowMessages_finaly.class).getBooleanExtra("DailyCalendar", false));
        // The expected month is computed the same way at run time, including the +1 for zero-based
        // Calendar.MONTH.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1,
                tap(main, 13, ImageViewActivity.class).getIntExtra("current_month", 0));
        assertTrue(tap(main, 14, ImageViewActivity.class).getBooleanExtra("HolidayList", false));
    }

    private static Intent tap(MainActivity main, int row, Class<?> screen) {
        // performItemClick goes through onListItemClick; getNextStartedActivity then removes the
        // intent, so each tap reads only its own.
        shadowOf(main.getListView()).performItemClick(row);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
