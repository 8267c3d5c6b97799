package com.quarifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarifen.activities.ArticleActivity;
import com.quarifen.activities.SearchActivity;
import com.quarifen.adapter.SearchRecyclerViewAdapter;
import com.quarifen.data.Nodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Search from the toolbar's SearchActivity (FeedsTest searches in a special page's search tab). */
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
        List<String> inserted = new ArrayList<>();
        results.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        results.scrollBy(0, 100);
        app.settle();
        assertEquals(7, results.getAdapter().getItemCount());
        // the second page's two results, after the first five
        assertEquals("5+2", inserted.get(0));

        assertEquals(3, search(app, root, "india").getAdapter().getItemCount());
        assertEquals(0, search(app, root, "no such words").getAdapter().getItemCount());

        // a term submitted while the last one's results are on their way shows only its own
        ((SearchView) root.findViewById(R.id.search)).setQuery("in", true);
        results = search(app, root, "bus");
        assertEquals(2, results.getAdapter().getItemCount());
        results.getChildAt(0).performClick();
        app.settle();
        assertEquals(ArticleActivity.class, app.top.getClass());
    }

    /** Back while the results are on their way: they find the screen gone. */
    @Test
    public void leavingBeforeTheResultsCome() {
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup();
        ((SearchView) search.get().findViewById(R.id.search)).setQuery("in", true);
        search.pause().stop().destroy();
        new AppDriver().settle();
    }

    @Test
    public void resultsPutInPlaceOfOthersShowTheirOwnIconAndCategory() {
        AppDriver app = new AppDriver().start(SearchActivity.class, new Intent().putExtra("searchstring", ""));
        RecyclerView results = search(app, app.top.getWindow().getDecorView(), "highlights");
        SearchRecyclerViewAdapter adapter = (SearchRecyclerViewAdapter) results.getAdapter();
        assertEquals(View.VISIBLE, results.getChildAt(0).findViewById(R.id.videoPlayIcon).getVisibility());

        // The video's row takes an article with no category, then one with a category.
        for (String category : new String[]{"", "Andhra Pradesh"}) {
            Nodes node = new Nodes();
            node.setTitle("Bus depot");
            node.setType("article");
            node.setCategory(category);
            adapter.setList(new ArrayList<>(List.of(node)));
            adapter.notifyDataSetChanged();
            app.settle();
            assertEquals(View.GONE, results.getChildAt(0).findViewById(R.id.videoPlayIcon).getVisibility());
        }
        assertTrue(app.visibleText().contains("Andhra Pradesh"));
    }
}
