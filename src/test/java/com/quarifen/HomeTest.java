package com.quarifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quarifen.activities.ArticleActivity;
import com.quarifen.activities.BottomNavigationActivity;
import com.quarifen.activities.GalleryArticleActivity;
import com.quarifen.activities.SKWebview;
import com.quarifen.activities.SplashScreen;
import com.quarifen.activities.VideoArticleActivity;
import com.quarifen.data.Block;
import com.quarifen.dbclasess.DBHandler;
import com.quarifen.fragment.BottomHomeFragment;
import com.quarifen.helper.JsonParser;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** The home tabs and the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static final String JSON = "https://apps.newsportal.example/json/";

    /**
     * Each tab's blocks, the My choice tab (a category in the "mypage" prefs) and a district
     * block (stored as DistrictNews does) show their items, in every layout the home adapter
     * handles; an item opens its article screen, a block header its category; a horizontal list
     * scrolled along and back shows each item's type.
     */
    @Test
    public void homeTabsShowEveryBlockLayoutAndOpenTheirScreens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("mypage", Context.MODE_PRIVATE).edit().putString("101", "Andhra Pradesh").commit();
        new DBHandler(context).setDistrict(201, "Hyderabad", "terms/201/page_0.json");
        AppDriver app = new AppDriver().start(SplashScreen.class, new Intent(Intent.ACTION_MAIN));

        // Tabs: Home, My choice, Search, Cinema, News Beeps. Row 1 of a tab is the ad's place.
        Set<String> shown = new TreeSet<>();
        String[] sections = {"index.json", null, null, "cinema.json", "newsbeeps_page.json"};
        for (int tab : new int[]{0, 1, 3, 4}) {
            List<View> rows = rows(page(app, tab));
            List<String> layouts = new ArrayList<>(Arrays.asList("two_col"));
            if (sections[tab] != null) {
                layouts = layouts(new DBHandler(context).getData(JSON + sections[tab]));
            }
            if (tab == 0) {
                layouts.add("bigone_list");
            }
            assertEquals(layouts.size() + (tab == 4 ? 0 : 1), rows.size());
            for (int i = 0, block = 0; i < rows.size(); i++) {
                if (i == 1 && tab != 4) {
                    // The ad SDK gives no ad, so its place stays hidden.
                    assertEquals(View.GONE, rows.get(i).getVisibility());
                } else {
                    assertTrue(layouts.get(block) + " in tab " + tab, showsItems(rows.get(i)));
                    shown.add(layouts.get(block++));
                }
            }
            if (tab == 0) {
                assertEquals("Hyderabad", title(rows.get(rows.size() - 1)));
                assertEquals(ArticleActivity.class.getName(), tap(item(row(rows, "Top News"))).getComponent().getClassName());
                assertEquals(VideoArticleActivity.class.getName(), tap(item(row(rows, "Videos"))).getComponent().getClassName());
                assertEquals("102", tap(row(rows, "Telangana").findViewById(R.id.CategoryTitle)).getStringExtra("categoryUrl"));
                // Sports: a video, then two articles. One item wide, the list takes back for the
                // video a row an article had.
                RecyclerView sports = row(rows, "Sports").findViewById(R.id.default_recyclerView);
                int width = sports.getChildAt(0).getWidth();
                sports.setItemViewCacheSize(0);
                sports.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
                sports.layout(0, 0, width, 400);
                sports.scrollBy(2 * width, 0);
                sports.scrollBy(-2 * width, 0);
                View video = sports.getChildAt(0);
                assertEquals(View.VISIBLE, video.findViewById(R.id.videoPlayIcon).getVisibility());
                assertEquals(View.VISIBLE, video.findViewById(R.id.videoDuration).getVisibility());
                assertEquals("02:15", ((TextView) video.findViewById(R.id.videoDuration)).getText().toString());
            } else if (tab == 1) {
                assertEquals("Andhra Pradesh", title(rows.get(0)));
            } else if (tab == 3) {
                assertEquals(GalleryArticleActivity.class.getName(), tap(item(row(rows, "Photos"))).getComponent().getClassName());
            }
        }
        assertEquals(new TreeSet<>(Arrays.asList("audio", "bigone_img_list", "bigone_list", "bigstory", "breakingnews", "cartoon",
                "hscroll", "image_listblock", "latestlist", "listblock", "liveblog", "markup", "newsbeeps", "photo", "poll",
                "slider", "topnews", "trending", "two_col", "video")), shown);

        // every category taken out of My choice, then the tab refreshed twice: no old block or ad row stays
        RecyclerView mine = page(app, 1);
        context.getSharedPreferences("mypage", Context.MODE_PRIVATE).edit().clear().commit();
        for (int i = 0; i < 2; i++) {
            pull((View) mine.getParent());
            app.settle();
        }
        assertEquals(0, rows(mine).size());

        // Back on Cinema (at once: a slide ends only when drawn), tabs 0 and 1 are released.
        ((ViewPager) app.top.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        Fragment bottom = ((BottomNavigationActivity) app.top).getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals(3, bottom.getChildFragmentManager().getFragments().size());
    }

    /**
     * Offline, with the server down, a new start shows the blocks cached by the last load (a
     * live blog cached while it had no entries opens nothing); back online, pull-to-refresh loads
     * a tab that had no copy.
     */
    @Test
    public void offlineHomeShowsTheCachedBlocksAndRefreshLoads() throws Exception {
        new AppDriver().start(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        new DBHandler(RuntimeEnvironment.getApplication()).setData(JSON + "blocks/liveblog.json", "{\"title\": \"Live\", \"nodes\": []}");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        SSLSocketFactory server = HttpsURLConnection.getDefaultSSLSocketFactory();
        shadowOf(cm).setActiveNetworkInfo(null);
        HttpsURLConnection.setDefaultSSLSocketFactory(DOWN);
        AppDriver app;
        RecyclerView cinema;
        try {
            app = new AppDriver().start(BottomNavigationActivity.class, new Intent(Intent.ACTION_MAIN));
            List<View> rows = rows(page(app, 0));
            assertEquals(layouts(new DBHandler(app.top).getData(JSON + "index.json")).size(), rows.size());
            for (View row : rows) {
                assertTrue(showsItems(row));
            }
            assertNull(tap(row(rows, "Live: India vs England").findViewById(R.id.CategoryTitle)));
            cinema = page(app, 2);
            assertEquals(0, cinema.getAdapter().getItemCount());
        } finally {
            shadowOf(cm).setActiveNetworkInfo(network);
            HttpsURLConnection.setDefaultSSLSocketFactory(server);
        }
        pull((View) cinema.getParent());
        app.settle();
        assertEquals(layouts(new DBHandler(app.top).getData(JSON + "cinema.json")).size() + 1, rows(cinema).size());
    }

    /**
     * A poll block whose node has no answers keeps its place, and the blocks after it theirs
     * (a section and its poll as cached by an earlier load; the stand-in serves the videos block).
     */
    @Test
    public void pollWithoutAnswersKeepsItsBlockAndTheNext() {
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        db.setData(JSON + "blocks/open_poll.json", "{\"title\": \"Poll\", \"nodes\": {\"id\": \"7002\", \"question\": \"Open?\", \"total\": \"0\"}}");
        db.setData(JSON + "open.json", "{\"title\": \"Open\", \"blocks\": ["
                + "{\"queue\": \"poll\", \"layout\": \"poll\", \"name\": \"Poll\", \"jsonfile\": \"blocks/open_poll.json\"},"
                + "{\"queue\": \"videos\", \"layout\": \"video\", \"name\": \"Videos\", \"jsonfile\": \"blocks/videos.json\"}]}");
        List<String> names = new ArrayList<>();
        for (Block block : new JsonParser(db).getOfflineData(JSON + "open.json")) {
            names.add(block.getName());
        }
        assertEquals(Arrays.asList("Poll", "Videos"), names);
    }

    /**
     * A new start shows the blocks cached by the last run, then the loaded ones in their rows,
     * the ad's place now among them at row 1, where the big story was: it stays hidden. Telangana
     * (with a category) comes to row 4, where the poll (without one) was, and Top News (without)
     * to row 3, where Telangana was: the header links are each block's own. The screen is tall,
     * so that every cached block was laid out.
     */
    @Test
    @Config(qualifiers = "h6000dp")
    public void loadedBlocksTakeTheRowsOfTheCachedOnes() throws Exception {
        new AppDriver().start(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        AppDriver app = new AppDriver().start(BottomNavigationActivity.class, new Intent(Intent.ACTION_MAIN));
        List<View> rows = rows(page(app, 0));
        assertEquals(layouts(new DBHandler(app.top).getData(JSON + "index.json")).size() + 1, rows.size());
        assertEquals(View.GONE, rows.get(1).getVisibility());
        assertTrue(row(rows, "Telangana").findViewById(R.id.CategoryMore).isShown());
        assertNull(tap(row(rows, "Top News").findViewById(R.id.CategoryTitle)));
    }

    /**
     * The bottom bar's stories (a story opens SKWebview), Live TV (the live player plays the
     * stream of the stored live TV settings) and notifications tabs; Back on another tab returns home, on home it asks before leaving.
     */
    @Test
    public void bottomBarTabsAndBack() {
        AppDriver app = new AppDriver().start(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        Activity home = app.top;

        home.findViewById(R.id.navigation_dashboard).performClick();
        app.settle();
        RecyclerView stories = home.findViewById(R.id.photostroies_recycler);
        assertEquals(2, stories.getAdapter().getItemCount());
        Intent story = tap(stories.getChildAt(0).findViewById(R.id.Image));
        assertEquals(SKWebview.class.getName(), story.getComponent().getClassName());
        assertEquals("https://m.newsportal.example/web-stories/kite-festival.html", story.getStringExtra("url"));

        home.findViewById(R.id.navigation_videos).performClick();
        app.settle();
        VideoView player = home.findViewById(R.id.sampleVideoPlayer);
        assertTrue(player.isShown());
        assertEquals(home.getSharedPreferences("livetv", Context.MODE_PRIVATE).getString("livetv_url", null), shadowOf(player).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());

        home.findViewById(R.id.navigation_notifications).performClick();
        app.settle();
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.notification_recyclerview)).getAdapter().getItemCount());

        home.onBackPressed();
        app.settle();
        assertEquals(R.id.navigation_home, ((BottomNavigationView) home.findViewById(R.id.nav_view)).getSelectedItemId());
        assertTrue(((BottomNavigationActivity) home).getSupportFragmentManager().findFragmentById(R.id.content) instanceof BottomHomeFragment);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.settle();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getTitle().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertTrue(home.isFinishing());
    }

    /** Every HTTPS connection fails, as with the server down. */
    static final SSLSocketFactory DOWN = new SSLSocketFactory() {
        public Socket createSocket(Socket s, String host, int port, boolean close) throws IOException { throw new ConnectException("down"); }
        public Socket createSocket(String host, int port) throws IOException { throw new ConnectException("down"); }
        public Socket createSocket(String host, int port, InetAddress a, int p) throws IOException { throw new ConnectException("down"); }
        public Socket createSocket(InetAddress host, int port) throws IOException { throw new ConnectException("down"); }
        public Socket createSocket(InetAddress host, int port, InetAddress a, int p) throws IOException { throw new ConnectException("down"); }
        public String[] getDefaultCipherSuites() { return new String[0]; }
        public String[] getSupportedCipherSuites() { return new String[0]; }
    };

    /** The layouts of a section's blocks, ads left out, as the server sends them. */
    static List<String> layouts(String section) throws Exception {
        List<String> layouts = new ArrayList<>();
        JSONArray blocks = new org.json.JSONObject(section).getJSONArray("blocks");
        for (int i = 0; i < blocks.length(); i++) {
            if (!blocks.getJSONObject(i).getString("layout").equals("ad")) {
                layouts.add(blocks.getJSONObject(i).getString("layout"));
            }
        }
        return layouts;
    }

    /** Shows the home tab at that position and gives its blocks' list. */
    static RecyclerView page(AppDriver app, int tab) {
        ViewPager pager = app.top.findViewById(R.id.viewpager);
        pager.setCurrentItem(tab);
        app.settle();
        Fragment bottom = ((BottomNavigationActivity) app.top).getSupportFragmentManager().findFragmentById(R.id.content);
        for (Fragment f : bottom.getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) {
                return f.getView().findViewById(R.id.home_recyclerView);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** The rows of a block list, all laid out at once. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Whether a block's row shows items: a list or pager with some, a loaded page, a title. */
    static boolean showsItems(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).getAdapter() != null && ((RecyclerView) view).getAdapter().getItemCount() > 0;
        } else if (view instanceof ViewPager) {
            return ((ViewPager) view).getAdapter() != null && ((ViewPager) view).getAdapter().getCount() > 0;
        } else if (view instanceof WebView) {
            return ((WebView) view).getUrl() != null;
        } else if (view.getId() == R.id.Title) {
            return ((TextView) view).length() > 0;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsItems(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.CategoryTitle)).getText().toString();
    }

    static View row(List<View> rows, String title) {
        for (View row : rows) {
            if (row.findViewById(R.id.CategoryTitle) != null && title(row).equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no block " + title);
    }

    static View item(View row) {
        return ((RecyclerView) row.findViewById(R.id.default_recyclerView)).getChildAt(0);
    }

    /** Taps a view and gives the screen it starts. */
    static Intent tap(View view) {
        view.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Pull-to-refresh. Robolectric draws nothing, so the spinner's animation, at whose end the
     * layout tells its listener, never ends: the listener is told here.
     */
    static void pull(View swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
