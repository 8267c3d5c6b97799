package com.quarifen;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarifen.activities.ArticleActivity;
import com.quarifen.activities.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13: search from the toolbar's SearchActivity (SpecialPagesTest in FeedsTest searches in a search tab). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Submits the query in the search box under root and runs the app until its results are in. */
    static RecyclerView search(AppDriver app, View root, String query) {
        ((SearchView) root.findViewById(R.id.search)).setQuery(query, true);
        // the first call to the server may outlast AppDriver's quiet spell: the progress bar tells
        app.settleUntil(() -> !root.findViewById(R.id.progress_bar).isShown());
        return root.findViewById(R.id.recyclerView);
    }

    @Test
    public void queryPagesOnScrollAndNewQueryStartsAtItsFirstPage() {
        AppDriver app = new AppDriver().start(SearchActivity.class, new Intent().putExtra("searchstring", ""));
        View root = app.top.getWindow().getDecorView();

        RecyclerView results = search(app, root, "in");
        assertEquals(5, results.getAdapter().getItemCount());
        results.scrollBy(0, 100);
        app.settle();
        assertEquals(7, results.getAdapter().getItemCount());

        assertEquals(3, search(app, root, "india").getAdapter().getItemCount());
        assertEquals(0, search(app, root, "no such words").getAdapter().getItemCount());

        results = search(app, root, "bus");
        assertEquals(2, results.getAdapter().getItemCount());
        results.getChildAt(0).performClick();
        app.settle();
        assertEquals(ArticleActivity.class, app.top.getClass());
    }
}
