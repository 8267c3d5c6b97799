/*
 * Robolectric tests of ArchiveActivity. The first starts it through AppDriver and checks the
 * category headings and article titles shown, and that an older article is absent. It then taps a
 * Sports row and expects ArticleActivity showing that title. The second destroys the activity
 * before its reply arrives and lets the main looper run on.
 */
package com.quarifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarifen.activities.ArchiveActivity;
import com.quarifen.activities.ArticleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The archive of the day the app posts (the stand-in's newest day is today), by category. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {

    @Test
    public void todaysArchiveListsItsArticlesByCategoryAndOpensOne() {
        AppDriver app = new AppDriver().start(ArchiveActivity.class, new Intent());
        // containsAll checks presence only, so the order of headings and titles on screen is not
        // tested.
        assertTrue(app.visibleText().containsAll(Arrays.asList("Telangana", "Sankranti kite festival in Hyderabad",
                "Sports", "Highlights: India vs England", "Live: India vs England, final T20", "India win the T20 series against England",
                "Cinema", "Trailer of a new Telugu film released")));
        // the day before is not today's
        assertFalse(app.visibleText().contains("Markets close higher on bank shares"));

        // Child 1 of dynamic_categories is the Sports block, and row index 2 of its recycler is
        // the third row, the one whose title is checked after opening.
        ViewGroup sports = (ViewGroup) ((ViewGroup) app.top.findViewById(R.id.dynamic_categories)).getChildAt(1);
        ((RecyclerView) sports.findViewById(R.id.dynamic_popular_products_recycler)).getChildAt(2).performClick();
        // settle launches the ArticleActivity the tap asked for and makes it top.
        app.settle();
        assertEquals(ArticleActivity.class, app.top.getClass());
        assertTrue(app.visibleText().contains("India win the T20 series against England"));
    }

    /** Back before the archive has come: its reply finds the screen gone. */
    @Test
    public void leavingBeforeTheArchiveComes() {
        // Built directly rather than through AppDriver.launch, so the activity is not in
        // AppDriver's list and is destroyed here by the test itself.
        ActivityController<ArchiveActivity> archive = Robolectric.buildActivity(ArchiveActivity.class, new Intent()).create().start();
        archive.stop().destroy();
        // The pending reply runs against the destroyed activity, and the test passes as long as
        // nothing throws.
        new AppDriver().settle();
    }
}
