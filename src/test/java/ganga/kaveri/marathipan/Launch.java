/*
 * Runs the app under Robolectric and prints what each step shows, with system properties choosing
 * the path. It builds the launcher and either lists its rows or taps one. It then builds the
 * activity named by that row's intent, with the same intent, and prints its title, its visible
 * views and its WebView page. Optional view taps and one menu pick follow in that order, after
 * which it reports any started intent, the latest toast, an open dialog, clipboard text and
 * whether the screen is finishing.
 */
package ganga.kaveri.marathipan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app as a phone would and prints what a user sees. Not a test: it runs only when
 * named, as in {@code mvn -q test -Dtest=Launch -Dpick=4 -Dmenu=copy_menu}.
 * <ul>
 * <li>no option: the launcher's rows, numbered;</li>
 * <li>{@code -Dpick=N}: taps row N and shows the screen that it starts;</li>
 * <li>{@code -Dpress=right_but,left_but}: then taps those views in turn;</li>
 * <li>{@code -Dmenu=<id>}: then picks that menu item ({@code home} is the up arrow).</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // Starting with the main/launcher intent gives MainActivity the same intent a home screen
        // would.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("ganga.kaveri.marathipan", MainActivity.class.getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ListView rows = main.getListView();
        // Without pick, only the title and the numbered rows are printed and nothing is tapped.
        String pick = System.getProperty("pick");
        if (pick == null) {
            System.out.println(main.getTitle());
            for (int i = 0; i < rows.getCount(); i++) {
                System.out.println(i + ". " + rows.getItemAtPosition(i));
            }
            return;
        }

        // A non-numeric pick makes Integer.parseInt throw NumberFormatException.
        shadowOf(rows).performItemClick(Integer.parseInt(pick));
        Intent intent = shadowOf(main).getNextStartedActivity();
        System.out.println("started: " + describe(intent));
        // Robolectric records the started intent without running it, so the class it names is
        // built here with that intent and sees the same extras; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
        System.out.println("title: " + screen.getTitle());
        printShown(screen.getWindow().getDecorView());
        printPage(screen);

        String press = System.getProperty("press");
        if (press != null) {
            // Names are split on commas with no trimming, so a space next to a comma becomes part
            // of the id name.
            for (String name : press.split(",")) {
                System.out.println("press " + name);
                screen.findViewById(id(screen, name)).performClick();
                printPage(screen);
            }
        }

        String menu = System.getProperty("menu");
        if (menu != null) {
            System.out.println("menu " + menu);
            shadowOf(screen).clickMenuItem(id(screen, menu));
            // getNextStartedActivity removes the intent it returns, so only intents started after
            // the screen's own pop are reported here.
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (started != null) {
                System.out.println("started: " + describe(started));
            }
            // The toast shadow keeps the latest toast of the whole run, so a toast raised before
            // the menu pick would also print here.
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                printShown(dialog.getWindow().getDecorView());
            }
            ClipboardManager clipboard =
                    (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
            // Robolectric's clipboard starts empty, so any clip here was set during this run, for
            // example by the copy item.
            if (clipboard.hasPrimaryClip()) {
                System.out.println("clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
            }
            // isFinishing turns true once finish() is called, which ShowMessagesTest expects from
            // the up arrow.
            if (screen.isFinishing()) {
                System.out.println("screen closed");
            }
        }
    }

    /**
     * Looks the name up among the app's ids first, then among the platform's, so home resolves to
     * android.R.id.home; if neither has it, getIdentifier returns 0.
     */
    private static int id(Activity screen, String name) {
        int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
        return id != 0 ? id : screen.getResources().getIdentifier(name, "id", "android");
    }

    /**
     * Starts with the short class name for an explicit intent or the action for an implicit one,
     * then adds type, data and one indented line per extra; an Intent extra, such as a chooser's
     * EXTRA_INTENT, is described by recursion with its lines pushed one level deeper.
     */
    private static String describe(Intent intent) {
        StringBuilder out = new StringBuilder(intent.getComponent() != null
                ? intent.getComponent().getShortClassName() : intent.getAction());
        if (intent.getType() != null) {
            out.append(" type=").append(intent.getType());
        }
        if (intent.getData() != null) {
            out.append(" data=").append(intent.getData());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                out.append("\n    ").append(key).append("=").append(value instanceof Intent
                        ? describe((Intent) value).replace("\n", "\n    ") : value);
            }
        }
        return out.toString();
    }

    /** Prints each view that shows and has one of the app's ids: its text or picture, else its id. */
    private static void printShown(View view) {
        // Groups are only walked, never printed; WebView is itself a ViewGroup but is treated as a
        // leaf so its id can be printed.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printShown(group.getChildAt(i));
            }
        } else if (view.isShown() && view.getId() != View.NO_ID
                && view.getResources().getResourcePackageName(view.getId())
                        .equals(view.getContext().getPackageName())) {
            String name = view.getResources().getResourceEntryName(view.getId());
            if (view instanceof TextView) {
                System.out.println(name + ": " + ((TextView) view).getText());
            } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                // getCreatedFromResId gives the resource the drawable was loaded from, printed by
                // entry name, for example singh for Simha.
                int picture = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
                System.out.println("[" + name + "] " + view.getResources().getResourceEntryName(picture));
            } else {
                System.out.println("[" + name + "]");
            }
        }
    }

    private static void printPage(Activity screen) {
        WebView web = screen.findViewById(R.id.img);
        // Screens without the img WebView print no page line.
        if (web != null) {
            ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
            // (blank) means the WebView has had no loadDataWithBaseURL call yet.
            System.out.println("page: " + (page == null ? "(blank)" : page.data));
        }
    }
}
