/*
 * Robolectric tests that open category pages, tag pages and SKWebview through AppDriver, whose top
 * field holds the current activity. Each test calls settle after an action and before checking its
 * result. Category pages get categoryUrl and categoryName extras, and tag pages also get pagetype
 * "tags". HomeTest.pull fires a SwipeRefreshLayout's listener directly, and HomeTest.tap returns
 * the Intent of the next started activity. To make fetches overlap with later actions, AsyncTask
 * work is queued on a PausedExecutorService and released by runAll.
 */
package com.quarifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarifen.activities.ArticleActivity;
import com.quarifen.activities.CategoryActivity;
import com.quarifen.activities.SKWebview;
import com.quarifen.adapter.HomefragmentCategoryGrideRecyclerViewAdapter;
import com.quarifen.adapter.HomefragmentCategoryRecyclerViewAdapter;
import com.quarifen.data.Nodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Category and tag pages, and the web page. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * A category page in its "list" layout; scrolled to the end, "load more" appends the next
     * page; pull-to-refresh starts again from the first page.
     */
    @Test
    public void categoryListLoadsMoreAndRefreshes() throws Exception {
        AppDriver app = new AppDriver().start(CategoryActivity.class,
                new Intent().putExtra("categoryUrl", "101").putExtra("categoryName", "Andhra Pradesh"));
        RecyclerView list = app.top.findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter() instanceof HomefragmentCategoryRecyclerViewAdapter);
        // The category's first page gives five items.
        assertEquals(5, list.getAdapter().getItemCount());

        // Scrolling 5000 pixels down reaches the end of the list, which is what makes the load
        // more view visible.
        list.scrollBy(0, 5000);
        View more = app.top.findViewById(R.id.loadmore);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        app.settle();
        // The next page appends one item, so the count goes from 5 to 6.
        assertEquals(6, list.getAdapter().getItemCount());

        HomeTest.pull(app.top.findViewById(R.id.swipe_refresh));
        app.settle();
        // After a refresh the list holds only the first page again (6 back to 5).
        assertEquals(5, list.getAdapter().getItemCount());

        // pulled while the next page is fetched, and scrolled back up meanwhile: the first page alone
        PausedExecutorService fetches = new PausedExecutorService();
        // From here AsyncTask work is only queued, so the load more fetch and the refresh fetch
        // are both pending when runAll releases them in order.
        ShadowPausedAsyncTask.overrideExecutor(fetches);
        list.scrollBy(0, 5000);
        more.performClick();
        HomeTest.pull(app.top.findViewById(R.id.swipe_refresh));
        list.scrollBy(0, -5000);
        fetches.runAll();
        app.settle();
        // Five, not six, means the late load more result is not appended to the refreshed first
        // page.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    /** On a tablet in landscape the "list" layout is a two-column grid that load more keeps. */
    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletLandscapeGridKeepsItsPlaceOnLoadMore() {
        AppDriver app = new AppDriver().start(CategoryActivity.class,
                new Intent().putExtra("categoryUrl", "101").putExtra("categoryName", "Andhra Pradesh"));
        RecyclerView list = app.top.findViewById(R.id.recyclerView);
        // The sw600dp-land qualifier is what gives the list two spans here.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        list.scrollBy(0, 5000);
        int first = ((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        // The position must be past 0, or the check below would also pass if the list jumped back
        // to the top.
        assertTrue(first > 0);
        app.top.findViewById(R.id.loadmore).performClick();
        app.settle();
        assertEquals(6, list.getAdapter().getItemCount());
        // An unchanged first visible position shows that appending kept the scroll place instead
        // of resetting it.
        assertEquals(first, ((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    /**
     * A category page's audio row plays with its notification; paused and played again, it
     * still has one notification.
     */
    @Test
    public void audioRowPlaysAgainWithOneNotification() {
        AppDriver app = new AppDriver().start(CategoryActivity.class,
                new Intent().putExtra("categoryUrl", "101").putExtra("categoryName", "Andhra Pradesh"));
        RecyclerView list = app.top.findViewById(R.id.recyclerView);
        // In this category's data the audio row sits at adapter position 2.
        View audio = list.findViewHolderForAdapterPosition(2).itemView;
        audio.findViewById(R.id.exo_play).performClick();
        app.settle();
        audio.findViewById(R.id.exo_pause).performClick();
        // After a pause the row is played a second time, and the check below expects one
        // notification, not a second one.
        audio.findViewById(R.id.exo_play).performClick();
        app.settle();
        // The shadow NotificationManager lists every notification the app has posted.
        List<Notification> playing = shadowOf((NotificationManager) app.top.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, playing.size());
        assertEquals("Morning news bulletin", playing.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /**
     * A tag page (pagetype "tags", as an article's tag sends it) in its "bigimage" layout is a
     * grid; a tapped item opens alone; given a new list, each place shows its new item's type.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void tagPageShowsAGridAndOpensTheTappedItemAlone() {
        AppDriver app = new AppDriver().start(CategoryActivity.class,
                new Intent().putExtra("categoryUrl", "3001").putExtra("categoryName", "Rain").putExtra("pagetype", "tags"));
        RecyclerView list = app.top.findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter() instanceof HomefragmentCategoryGrideRecyclerViewAdapter);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(2, list.getAdapter().getItemCount());

        // Child 1 is the second item, and its Intent carries only that item, at position 0,
        // instead of the whole list.
        Intent article = HomeTest.tap(list.getChildAt(1));
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        // The extra is read back as a Serializable, and the cast is unchecked, which is why the
        // test suppresses that warning.
        List<Nodes> items = (List<Nodes>) article.getSerializableExtra("itemsList");
        assertEquals(1, items.size());
        assertEquals(1006, items.get(0).getNid());
        assertEquals(0, article.getIntExtra("position", -1));

        Nodes video = new Nodes();
        video.setType("video");
        video.setTitle("Rain floods the old city");
        HomefragmentCategoryGrideRecyclerViewAdapter grid = (HomefragmentCategoryGrideRecyclerViewAdapter) list.getAdapter();
        // A video is put where an article was, and notifyDataSetChanged rebinds row 0, which must
        // now show the video's play icon.
        grid.setList(new ArrayList<>(Arrays.asList(video, items.get(0))));
        grid.notifyDataSetChanged();
        assertEquals(View.VISIBLE, HomeTest.rows(list).get(0).findViewById(R.id.videoPlayIcon).getVisibility());
    }

    /** SKWebview shows the page its "url" names. */
    @Test
    public void webViewShowsItsUrl() {
        String url = "https://apps.newsportal.example/html/epaper.html";
        AppDriver app = new AppDriver().start(SKWebview.class, new Intent().putExtra("url", url));
        // The shadow WebView records the last URL passed to loadUrl.
        assertEquals(url, shadowOf((WebView) app.top.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
