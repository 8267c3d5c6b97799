/*
 * Drives PreferencesActivity and the screens its rows open, then checks where each choice ends up.
 * open starts the settings screen, on an app already running if the caller started one, and tap
 * clicks a row of its framework preference list. The tests use rows 0 to 5 for the My choice
 * categories, districts, notifications, silent hours, newsletter and night mode, in that order.
 * rowTexts forces a tall layout so that every RecyclerView row exists, then collect gathers their
 * texts depth-first. dayAgain resets the static night mode after each test.
 */
package com.quarifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.FirebaseApp;
import com.quarifen.activities.BottomNavigationActivity;
import com.quarifen.activities.PreferencesActivity;
import com.quarifen.activities.Silenthours;
import com.quarifen.activities.SplashScreen;
import com.quarifen.dbclasess.DBHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settings screen, each screen it opens, and what reads what they store. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void dayAgain() {
        // the default night mode is a static that outlives a test
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Opens the settings screen (of the app launched before, if given) and taps its entry at row. */
    private static AppDriver open(AppDriver app, int row) {
        // start returns the same driver, so the tap lands on the settings screen just started.
        return tap(app.start(PreferencesActivity.class, new Intent()), row);
    }

    /** Taps the row of the preference list of the top screen. */
    private static AppDriver tap(AppDriver app, int row) {
        // The preference screen is a framework fragment placed in android.R.id.content, so it is
        // found through the platform fragment manager and its list is android.R.id.list.
        ListView list = app.top.getFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(android.R.id.list);
        // The row index serves as position and as id, as the ListView would report them.
        list.performItemClick(list.getChildAt(row), row, row);
        // Settling lets the screen opened by the row come up before the caller reads app.top.
        return app.settle();
    }

    /** The texts of the rows of a RecyclerView, all laid out. */
    private static List<String> rowTexts(AppDriver app, RecyclerView rows) {
        // An exact 320 x 30000 size makes the RecyclerView bind and lay out every row rather than
        // only those fitting a normal screen; otherwise lower rows would have no views to read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 30000);
        List<String> texts = new ArrayList<>();
        collect(rows, texts);
        return texts;
    }

    /**
     * Depth-first: a TextView's text is added before anything below it, and views that are not
     * groups are skipped by the loop condition.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void myChoiceCategoriesMakeTheHomesMyChoiceTab() {
        // Starting from SplashScreen means that backing out of settings lands on the home screen,
        // which the test then inspects.
        AppDriver app = open(new AppDriver().start(SplashScreen.class, new Intent(Intent.ACTION_MAIN)), 0);
        RecyclerView rows = app.top.findViewById(R.id.hp_ecyclerView);
        // Ticks the first and the third categories of the list.
        rows.getChildAt(0).findViewById(R.id.chkSelected).performClick();
        rows.getChildAt(2).findViewById(R.id.chkSelected).performClick();
        app.top.onBackPressed();
        app.settle();

        assertEquals(BottomNavigationActivity.class, app.top.getClass());
        ViewPager pager = app.top.findViewById(R.id.viewpager);
        // The second tab's title is checked against a fixed string.
        assertEquals("\u0c2e\u0c48 \u0c1b\u0c3e\u0c2f\u0c3f\u0c38\u0c4d\u200c", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        app.settle();
        // instantiateItem returns the fragment the pager already created for page 1, so its view
        // holds the rows for the two chosen categories.
        View page = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        List<String> texts = rowTexts(app, page.findViewById(R.id.home_recyclerView));
        assertTrue(texts.containsAll(Arrays.asList("News - Andhra Pradesh", "Vijayawada to get a new bus depot: have your say",
                "More - Sports", "Highlights: India vs England")));
    }

    @Test
    public void districtsAreLimitedToTwoAndShownOnTheHome() {
        AppDriver app = open(new AppDriver(), 1);
        app.top.findViewById(R.id.searchMultiSpinnerLimit).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's list sits as the second child of the first child of its custom area.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).getChildAt(1);
        for (int i = 0; i < 3; i++) {
            // A third pick goes over the limit of two, which raises the toast checked below and is
            // not kept.
            list.performItemClick(list.getChildAt(i), i, i);
        }
        assertEquals("Limit exceed ", ShadowToast.getTextOfLatestToast());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        // Only the two accepted districts reach DBHandler.
        assertEquals(2, new DBHandler(context).getDistrict().size());

        // A fresh launch of the home must show the two stored districts and not the rejected one.
        app.start(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        List<String> texts = rowTexts(app, app.top.findViewById(R.id.home_recyclerView));
        assertTrue(texts.containsAll(Arrays.asList("Hyderabad", "Visakhapatnam")));
        assertFalse(texts.contains("Guntur"));
    }

    @Test
    public void notificationSwitchUnsubscribesItsTopic() {
        // as the manifest's FirebaseInitProvider does when the process starts (Robolectric starts no provider)
        FirebaseApp.initializeApp(context);
        // Row 2 opens the notification screen, and its row 0 is the sports switch.
        tap(open(new AppDriver(), 2), 0);
        // The default here is true, so false proves the switch wrote the key.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_sports_notification", true));
        assertEquals("Sports notification disabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void silentHoursAreSavedWhereThePushServiceReadsThem() {
        AppDriver app = open(new AppDriver(), 3);
        app.top.findViewById(R.id.swEnable).performClick();
        // Each call opens the button's TimePickerDialog, sets the time and confirms it.
        pickTime(app, R.id.btn_start_time, 22, 0);
        pickTime(app, R.id.btn_end_time, 6, 30);
        app.top.findViewById(R.id.btn_save).performClick();
        SharedPreferences prefs = context.getSharedPreferences("silenthours", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("silentEnabled", false));
        // The stored format is a 24-hour hour, an unpadded minute and an am/pm suffix, the same
        // strings PushTest writes for the push service to read.
        assertEquals("22:0 pm", prefs.getString("silentHoursStart", ""));
        assertEquals("6:30 am", prefs.getString("silentHoursEnd", ""));
    }

    private static void pickTime(AppDriver app, int button, int hour, int minute) {
        app.top.findViewById(button).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime only moves the picker; the positive button is what reports the time to the
        // screen.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void newsletterSendsTheTypedAddress() {
        AppDriver app = open(new AppDriver(), 4);
        EditText email = app.top.findViewById(R.id.searchBox);
        email.setText("reader@example.com");
        // The Done action submits the address, and settling waits for the server's reply before
        // the dialog is read.
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.settle();
        // The confirmation dialog's message repeats the address that was typed.
        assertEquals("reader@example.com is subscribed to the newsletter.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void nightModeChoiceSwitchesTheScreens() {
        AppDriver app = open(new AppDriver(), 5);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the choice dialog turns night mode on; no row view is needed.
        choice.getListView().performItemClick(null, 1, 1);
        app.settle();
        assertTrue(MyApplication.getInstance().isNightModeEnabled());
        dayAgain(); // as in a new process: the screen takes the mode from MyApplication
        app.start(Silenthours.class, new Intent());
        // The new screen must come up in night configuration even though the static mode was
        // reset, so it takes the mode from MyApplication.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, app.top.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }
}
