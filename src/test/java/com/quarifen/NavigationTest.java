/*
 * Checks the main screen's navigation under Robolectric: the drawer built from the fetched menu
 * and from its offline copy, the toolbar menu, and the version check that may show an update
 * dialog. Each test starts BottomNavigationActivity through AppDriver, taps a view and reads the
 * intent Robolectric recorded for the next started activity. tapGroup turns a tap into that intent
 * and classOf turns an intent into its target class. Taking an intent removes it from the record,
 * so each check sees only the screen its own tap started.
 */
package com.quarifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quarifen.activities.ArchiveActivity;
import com.quarifen.activities.BottomNavigationActivity;
import com.quarifen.activities.CategoryActivity;
import com.quarifen.activities.CitizenJournalism;
import com.quarifen.activities.HistoryActivity;
import com.quarifen.activities.LiveTvActivity;
import com.quarifen.activities.NotificationActivity;
import com.quarifen.activities.Newsbeeps;
import com.quarifen.activities.PreferencesActivity;
import com.quarifen.activities.SKWebview;
import com.quarifen.activities.SaveArticle;
import com.quarifen.activities.SearchActivity;
import com.quarifen.activities.SpecialPages;
import com.quarifen.data.Navigation;
import com.quarifen.dbclasess.DBHandler;
import com.quarifen.fragment.BottomHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.LinkedHashMap;
import java.util.Map;

/** The drawer, the toolbar menu and the update check. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * The drawer from mmenu.json: a group's categories and a district under a sub-group open
     * CategoryActivity, the web page SKWebview, each app page its screen; offline, the cached menu.
     */
    @Test
    public void drawerOpensCategoriesWebPageAndAppPages() {
        AppDriver app = new AppDriver().start(BottomNavigationActivity.class, new Intent(Intent.ACTION_MAIN));
        ExpandableListView drawer = app.top.findViewById(R.id.navList);

        // Tapping group 0 only expands it; the drawer is then measured and laid out by hand so the
        // expanded group's views exist as children of the list.
        tapGroup(drawer, 0);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 600, 5000);
        // Child 1 is the view under the expanded group, itself an ExpandableListView of categories
        // and sub-groups.
        ExpandableListView news = (ExpandableListView) drawer.getChildAt(1);
        Intent category = tapGroup(news, 0);
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("101", category.getStringExtra("categoryUrl"));
        assertEquals("Andhra Pradesh", category.getStringExtra("categoryName"));
        // Group 2 of that list is a sub-group, so the tap starts nothing and its child 0 is tapped
        // by flat position instead.
        assertNull(tapGroup(news, 2));
        news.performItemClick(null, news.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
        assertEquals("201", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("categoryUrl"));
        // Every group is closed again before the loop taps them one by one.
        drawer.collapseGroup(0);

        Map<String, Class<?>> pages = new LinkedHashMap<>();
        pages.put("Live TV", LiveTvActivity.class);
        pages.put("History", HistoryActivity.class);
        pages.put("Elections 2024", SpecialPages.class);
        pages.put("Citizen Journalism", CitizenJournalism.class);
        pages.put("Archive", ArchiveActivity.class);
        pages.put("News Beeps", Newsbeeps.class);
        pages.put("Saved Articles", SaveArticle.class);
        pages.put("Settings", PreferencesActivity.class);
        pages.put("E-Paper", SKWebview.class);
        Map<String, Class<?>> opened = new LinkedHashMap<>();
        // Groups that start no screen, like the expanding news group, give a null intent and stay
        // out of opened.
        for (int g = 0; g < drawer.getExpandableListAdapter().getGroupCount(); g++) {
            Intent page = tapGroup(drawer, g);
            if (page != null) {
                opened.put(((Navigation) drawer.getExpandableListAdapter().getGroup(g)).getTitle(), classOf(page));
            }
            if (page != null && classOf(page) == SKWebview.class) {
                assertEquals("https://apps.newsportal.example/html/epaper.html", page.getStringExtra("url"));
            }
        }
        // Map equality ignores the LinkedHashMaps' order, so each title's target class is checked
        // but not the drawer's order.
        assertEquals(pages, opened);

        ConnectivityManager cm = (ConnectivityManager) app.top.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the menu comes from the database cache; finally restores the old
        // network info even if start throws.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            app = new AppDriver().start(BottomNavigationActivity.class, new Intent(Intent.ACTION_MAIN));
        } finally {
            shadowOf(cm).setActiveNetworkInfo(network);
        }
        drawer = app.top.findViewById(R.id.navList);
        // Nine app pages plus two more groups gives 11; the last, at index 9 + 1 = 10, opens the
        // web page.
        assertEquals(pages.size() + 2, drawer.getExpandableListAdapter().getGroupCount());
        assertEquals(SKWebview.class, classOf(tapGroup(drawer, pages.size() + 1)));
        // the home tab's fragment reads the same cached menu into its own list
        BottomHomeFragment home = (BottomHomeFragment) ((BottomNavigationActivity) app.top).getSupportFragmentManager().findFragmentById(R.id.content);
        home._parsemenujson(new DBHandler(app.top).getData("menu"));
        // getNavList is static, so it returns the list this parse just filled.
        assertEquals(pages.size() + 2, BottomHomeFragment.getNavList().size());
    }

    /**
     * The toolbar menu opens search, news beeps, saved articles and notifications; the
     * server's android_version is the app's, so no update dialog.
     */
    @Test
    public void toolbarMenuOpensItsScreens() {
        AppDriver app = new AppDriver().start(BottomNavigationActivity.class, new Intent(Intent.ACTION_MAIN));
        // Any update dialog would be the latest dialog, so none may have been shown.
        assertNull(ShadowDialog.getLatestDialog());
        // items and screens pair by index; both search entries open SearchActivity.
        int[] items = {R.id.action_search, R.id.searchArticles, R.id.newsBeeps, R.id.savedArticles, R.id.Notifications};
        Class<?>[] screens = {SearchActivity.class, SearchActivity.class, Newsbeeps.class, SaveArticle.class, NotificationActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(app.top).clickMenuItem(items[i]);
            assertEquals(screens[i], classOf(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        }
    }

    /**
     * With the installed versionCode below the server's android_version, the update dialog
     * shows and Update opens the store; the live TV settings are stored.
     */
    @Test
    public void updateDialogWhenTheServerVersionIsNewer() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // A versionCode of 0 is below the server's android_version, so starting the screen shows
        // the dialog.
        info.versionCode = 0;
        new AppDriver().start(BottomNavigationActivity.class, new Intent(Intent.ACTION_MAIN));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("New version"));
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The store intent is started only once the click's queued work runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.quarifen",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals("bitgravity", context.getSharedPreferences("livetv", Context.MODE_PRIVATE).getString("livetv_type", null));
        assertEquals("https://live.newsportal.example/cdn-live/_definst_/channel/live/new_feed01/playlist.m3u8",
                context.getSharedPreferences("livetv", Context.MODE_PRIVATE).getString("livetv_url", null));
    }

    /**
     * The screen rotates while the menu and the version check are fetched; the new screen
     * shows the drawer's menu and the one update dialog.
     */
    @Test
    public void rotatedWhileFetchingShowsTheMenuAndOneUpdateDialog() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;
        // AsyncTask work is parked in this executor, so the fetches begun by the first instance
        // are still pending when the activity is recreated.
        PausedExecutorService fetches = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(fetches);
        ActivityController<BottomNavigationActivity> home = Robolectric.buildActivity(BottomNavigationActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        home.recreate();
        // A finished fetch may queue another, so running and idling repeat until nothing is left.
        while (fetches.runAll() > 0) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        ExpandableListView drawer = home.get().findViewById(R.id.navList);
        assertTrue(drawer.getExpandableListAdapter().getGroupCount() > 0);
        // Fetches from both the old and the recreated instance finished, yet exactly one dialog
        // may have been shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        home.destroy();
    }

    /** Taps a drawer group and gives the screen it starts, if any. */
    static Intent tapGroup(ExpandableListView list, int group) {
        // The id argument is the group index; getNextStartedActivity gives null when the tap
        // started nothing.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Class<?> classOf(Intent intent) {
        try {
            // A missing class becomes an AssertionError, so callers need not declare the checked
            // exception; a null intent throws NullPointerException here.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
