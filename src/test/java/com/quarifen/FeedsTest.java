/*
 * Robolectric tests for the notifications list, the news beeps feed, and a special page opened
 * from the home drawer. The notifications test taps a row and expects an ArticleActivity showing
 * that title. The news beeps test pulls to refresh, shares the first beep and checks the send
 * Intent. It then overlaps two pulls with a scroll, and finally pulls while offline. The drawer
 * test opens a special page and checks its title, banner and two tabs, the second of which
 * searches.
 */
package com.quarifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarifen.activities.ArticleActivity;
import com.quarifen.activities.BottomNavigationActivity;
import com.quarifen.activities.Newsbeeps;
import com.quarifen.activities.NotificationActivity;
import com.quarifen.activities.SpecialPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The notifications list, the news beeps and a special page. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    @Test
    public void notificationsAreListedAndOpenTheirArticle() {
        AppDriver app = new AppDriver().start(NotificationActivity.class, new Intent());
        assertTrue(app.visibleText().containsAll(Arrays.asList("Live: India vs England, final T20",
                "Vijayawada to get a new bus depot: have your say")));

        RecyclerView list = app.top.findViewById(R.id.notification_recyclerview);
        // Child 2 is the third notification, the Vijayawada item, whose title is then checked on
        // the article screen.
        list.getChildAt(2).performClick();
        app.settle();
        assertEquals(ArticleActivity.class, app.top.getClass());
        assertTrue(app.visibleText().contains("Vijayawada to get a new bus depot: have your say"));
    }

    @Test
    public void newsBeepsAreListedRefreshedAndShared() throws Exception {
        AppDriver app = new AppDriver().start(Newsbeeps.class, new Intent());
        RecyclerView list = app.top.findViewById(R.id.recyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        // a pull on the list: its listener refetches the feed into a list of the same beeps
        SwipeRefreshLayout pull = app.top.findViewById(R.id.swipe_refresh);
        // The listener field is private, so reflection reads it. The refreshing flag is set first
        // so the test can check that the listener's work turns it off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        app.settle();
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(pull.isRefreshing());

        list.getChildAt(0).findViewById(R.id.androidShare).performClick();
        // Sharing starts a chooser, and the actual ACTION_SEND Intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the beep's title, then " - ", then its link.
        assertEquals("హైదరాబాద్‌లో భారీ వర్షం - https://apps.news.example/telangana/1001", share.getStringExtra(Intent.EXTRA_TEXT));

        // pulled again, and scrolled, while the feed is fetched: the feed once
        PausedExecutorService fetches = new PausedExecutorService();
        // Both pulls below only queue their fetches, so the two fetches are pending together until
        // runAll.
        ShadowPausedAsyncTask.overrideExecutor(fetches);
        HomeTest.pull(pull);
        list.scrollBy(0, 5000);
        HomeTest.pull(pull);
        fetches.runAll();
        app.settle();
        // Four beeps, not eight, shows that overlapping refreshes do not add the feed twice.
        assertEquals(4, list.getAdapter().getItemCount());

        // offline, a pull ends at once
        shadowOf((ConnectivityManager) app.top.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull.setRefreshing(true);
        HomeTest.pull(pull);
        // This is checked without settling, so the refresh state must be cleared during the pull
        // call itself.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void drawersSpecialSiteShowsItsTitleBannerAndTabs() {
        AppDriver app = new AppDriver().start(BottomNavigationActivity.class, new Intent(Intent.ACTION_MAIN));
        ExpandableListView drawer = app.top.findViewById(R.id.navList);
        // The flat list position of group 4, the drawer's fifth group, is clicked as a tap on that
        // group.
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(4)), 4);
        app.settle();

        assertEquals(SpecialPages.class, app.top.getClass());
        assertEquals("Elections 2024", app.visibleText().get(0));
        assertNotNull(((ImageView) app.top.findViewById(R.id.banner)).getDrawable());
        TabLayout tabs = app.top.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Elections", tabs.getTabAt(0).getText());
        // Only an icon is checked for the second tab, not a text.
        assertNotNull(tabs.getTabAt(1).getIcon());

        // its second tab is a search tab
        ViewPager pager = app.top.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        app.settle();
        // The fragment at pager position 1 is fetched so that its view can be handed to
        // SearchTest.search.
        View search = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        assertEquals(2, SearchTest.search(app, search, "bus").getAdapter().getItemCount());
    }
}
