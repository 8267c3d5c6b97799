/*
 * Starts the splash that leads to MainActivity, the TV playlist screen and two feed fragments
 * directly, and checks what each shows and starts. started() takes the next recorded launch
 * intent, and filled() waits until a RecyclerView's adapter has items, so no assertion reads a
 * list before its data is there.
 */
package com.quarifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quarifen.activities.CategoryActivity;
import com.quarifen.activities.HistoryActivity;
import com.quarifen.activities.MainActivity;
import com.quarifen.activities.SearchActivity;
import com.quarifen.activities.TvAppActivity;
import com.quarifen.dbclasess.DBHandler;
import com.quarifen.fragment.CartoonFragment;
import com.quarifen.fragment.SpecialFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** The classes of other versions, each started directly as the README's Start does. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {

    /**
     * Removes the intent it returns, so successive calls see successive launches; null when
     * nothing was started.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static RecyclerView filled(AppDriver app, int id) {
        RecyclerView list = app.top.findViewById(id);
        // Both conditions are needed: the adapter is null until one is set, and an empty adapter
        // means the feed is not shown yet.
        app.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void splashOpensMainActivityWithTabsDrawerMenuUpdateAndExit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The mainlist entry is stored in the database from a JSON file, read relative to the
        // working directory, before the splash starts.
        new DBHandler(context).setData("mainlist", new String(Files.readAllBytes(Paths.get("stubs/server/data/json/mainlist.json")), "UTF-8"));
        // the installed app is older than the server's android_version 1
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;

        AppDriver app = new AppDriver().start(SplashActivityNew.class, new Intent(Intent.ACTION_MAIN));
        // Settling goes on until the update dialog exists, by which time top is MainActivity.
        app.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        MainActivity main = (MainActivity) app.top;
        assertEquals(4, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
        assertTrue(app.visibleText().containsAll(Arrays.asList("Cinema", "News Beeps")));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing() && shadowOf(update).getMessage().toString().startsWith("New version"));
        // The live TV settings are stored even though the update is declined.
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("bitgravity", context.getSharedPreferences("livetv", 0).getString("livetv_type", null));

        // the drawer: group "More" → its first child; group "History"
        ExpandableListView drawer = main.findViewById(R.id.navList);
        // Tapping group 1 only expands it; after measure and layout, child 3 is the nested list
        // under it and its item 0 starts the category.
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 600, 3000);
        ((ExpandableListView) drawer.getChildAt(3)).performItemClick(null, 0, 0);
        Intent category = started();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("103", category.getStringExtra("categoryUrl"));
        // getFlatListPosition counts the expanded group 1's rows, so packed group 3 still reaches
        // History.
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3)), 3);
        assertEquals(HistoryActivity.class.getName(), started().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), started().getComponent().getClassName());

        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getTitle().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The exit button's work runs only once the main looper is idled, and only then is the
        // activity finishing.
        assertTrue(main.isFinishing());
    }

    /** The splash left before it ends opens nothing; back on it, it opens MainActivity. */
    @Test
    public void splashLeftBeforeItEndsOpensMainActivityOnlyWhenBack() {
        ActivityController<SplashActivityNew> splash = Robolectric.buildActivity(SplashActivityNew.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Stopping the splash before its wait ends must keep it from opening MainActivity in the
        // background.
        splash.pause().stop();
        AppDriver app = new AppDriver();
        app.top = splash.get();
        app.settle();
        assertEquals(SplashActivityNew.class, app.top.getClass());

        // Back in the foreground the hand-over happens; the last line tears the splash's
        // controller down.
        splash.restart().resume();
        app.settle();
        assertEquals(MainActivity.class, app.top.getClass());
        splash.pause().stop().destroy();
    }

    @Test
    public void tvAppListsThePlaylistAndTapOpensTheVideo() {
        AppDriver app = new AppDriver().start(TvAppActivity.class, new Intent(Intent.ACTION_MAIN));
        RecyclerView list = filled(app, R.id.videosRecyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(app.visibleText().containsAll(Arrays.asList("Song teaser of a new film", "Evening news, 14 January")));
        // Row 1's thumbnail must hold a drawable, so its image was loaded.
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.videoThumbNail)).getDrawable());

        list.getChildAt(1).performClick();
        Intent watch = started();
        // The video is handed to any app that views the YouTube watch link, not to a player inside
        // this app.
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://www.youtube.com/watch?v=Ab3dE5fG7hJ", watch.getDataString());
    }

    @Test
    public void cartoonAndSpecialFragmentsShowTheirFeedsWhenHosted() {
        for (Fragment fragment : Arrays.asList(new CartoonFragment(), new SpecialFragment())) {
            AppDriver app = new AppDriver().start(FragmentActivity.class, new Intent());
            ((FragmentActivity) app.top).getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            app.settle();
            RecyclerView list = filled(app, R.id.cartoons_recycler);
            // Both fragments fill the cartoons_recycler list: two cartoon items, three special
            // items.
            assertEquals(fragment instanceof CartoonFragment ? 2 : 3, list.getAdapter().getItemCount());
            assertTrue(app.visibleText().contains(fragment instanceof CartoonFragment
                    ? "Cartoon: the price of chilli" : "Sankranti kite festival in Hyderabad"));
        }
    }
}
