/*
 * Checks the saved-articles and history screens against DBHandler. Each test writes rows through
 * DBHandler the way the app's own screens do, starts the screen through AppDriver and reads the
 * titles or icons of its RecyclerView. It then removes one row with a simulated finger swipe, taps
 * a row to open ArticleActivity, and clears the rest with menu item 1, which leaves the empty view
 * showing. titles and icons read only the children already laid out, so they see just the rows on
 * screen.
 */
package com.quarifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarifen.activities.ArticleActivity;
import com.quarifen.activities.HistoryActivity;
import com.quarifen.activities.SaveArticle;
import com.quarifen.dbclasess.DBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The saved articles and the history, each listed, opened and removed. */
@RunWith(RobolectricTestRunner.class)
public class SavedHistoryTest {

    final DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());

    static String node(int nid) throws Exception {
        // Reads the node's JSON from stubs/server/data, relative to the working directory; a
        // missing file throws and fails the test.
        return new String(Files.readAllBytes(Paths.get("stubs/server/data/json/nodes/" + nid + ".json")), "UTF-8");
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.Title)).getText().toString());
        }
        return titles;
    }

    /** Swipes the row away with the finger, as the list's ItemTouchHelper expects. */
    static void swipe(AppDriver app, RecyclerView list, int row) {
        View v = list.getChildAt(row);
        // Touches at the row's vertical middle so that every event lands on this row.
        float y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger goes down near the left edge at x=10, before any movement starts.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moves in 20 px steps, each 20 ms apart, to the full width: for a 320 px list that is 16
        // moves, far past any swipe threshold.
        for (int x = 20; x <= list.getWidth(); x += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The release comes at the right edge, 400 ms after the press, which completes the
        // gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        // Lets the removal and its database delete finish before the caller reads the list or the
        // table.
        app.settle();
    }

    @Test
    public void savedArticlesAreListedOpenedAndRemoved() throws Exception {
        // saved as the article screen's save menu does it
        db.setNode(1003, node(1003), 1);
        db.setNode(2002, node(2002), 1);
        db.setNode(1005, node(1005), 1);
        AppDriver app = new AppDriver().start(SaveArticle.class, new Intent());
        SaveArticle saved = (SaveArticle) app.top;
        RecyclerView list = saved.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("India win the T20 series against England", "Song teaser of a new film",
                "Trailer of a new Telugu film released"), titles(list));

        // Row 1 is node 2002, the second one stored, so 1003 and 1005 remain in their stored
        // order.
        swipe(app, list, 1);
        assertEquals(Arrays.asList(1003, 1005), db.getSavedNodes());

        // Row 0 is still node 1003, so the article that opens must carry its title.
        list.getChildAt(0).performClick();
        app.settle();
        assertEquals(ArticleActivity.class, app.top.getClass());
        assertTrue(app.visibleText().contains("India win the T20 series against England"));

        // Menu item 1 removes every saved node, and the screen switches to its empty view.
        shadowOf(saved).clickMenuItem(1);
        assertEquals(0, db.getSavedNodes().size());
        assertEquals(View.VISIBLE, saved.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void historyListsTheArticlesReadNewestFirstWithTheirTypes() throws Exception {
        // stored as the article, album and video screens store what is read
        db.setNode(1003, node(1003));
        // The history rows are written in the order 1003, 3001, 2001.
        db.setHistory(1003, "100", "India win the T20 series against England", "2025/01/15 10:30",
                "https://apps.newsdaily.example/sites/default/files/images/1003.png", "", "Sports", "article");
        db.setNode(3001, node(3001));
        db.setHistory(3001, "200", "Film festival in pictures", "2025/01/14 19:00",
                "sites/default/files/gallery/3001_1.png", "", "Cinema", "photo_album");
        db.setNode(2001, node(2001));
        db.setHistory(2001, "300", "Highlights: India vs England", "2025/01/15 14:00",
                "/sites/default/files/images/2001.png", "", "Sports", "video");
        AppDriver app = new AppDriver().start(HistoryActivity.class, new Intent());
        HistoryActivity history = (HistoryActivity) app.top;
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // The expected order is the reverse of the order written, not the order of the date
        // strings.
        assertEquals(Arrays.asList("Highlights: India vs England", "Film festival in pictures",
                "India win the T20 series against England"), titles(list));
        // The video row shows ic_video and the photo album row shows ic_gallery, while the article
        // row hides its icon, which counts as 0.
        assertEquals(Arrays.asList(R.mipmap.ic_video, R.mipmap.ic_gallery, 0), icons(list));

        // Swiping row 0 removes the video, so the album and the article move up.
        swipe(app, list, 0);
        assertEquals(Arrays.asList(R.mipmap.ic_gallery, 0), icons(list));
        for (int i = 0; i < 2; i++) {
            // the image stored, whole address or site path, is shown, not the placeholder
            ImageView image = list.getChildAt(i).findViewById(R.id.Image);
            // One remaining row stored a whole address and the other a site path without a leading
            // slash; both must load an image, not the error drawable.
            assertNotEquals(R.drawable.sakshi_error, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        assertEquals(2, db.getAllHistory().size());

        // After the swipe, row 1 is the article 1003.
        list.getChildAt(1).performClick();
        app.settle();
        assertEquals(ArticleActivity.class, app.top.getClass());
        assertTrue(app.visibleText().contains("India win the T20 series against England"));

        // As on the saved screen, menu item 1 clears the whole history.
        shadowOf(history).clickMenuItem(1);
        assertEquals(0, db.getAllHistory().size());
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_view).getVisibility());
    }

    /** The type icon each row shows, 0 for none. */
    static List<Integer> icons(RecyclerView list) {
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.videoPlayIcon);
            // A hidden icon counts as 0, so an article row contributes 0 to the list.
            icons.add(icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0);
        }
        return icons;
    }
}
