/*
 * Builds the saved-articles screen from the DB. Each saved nid is looked up, its stored JSON is
 * parsed with Gson into an Article, and a few fields are copied into a Nodes row. The savedNodes
 * list is handed to the adapter once in onCreate, and later changes only touch that list and the
 * DB. A swipe or "Delete all" changes the DB first, then the list, then calls showList. showList
 * needs saveArticleAdapter and emptyView, so it runs only after onCreate has set both.
 */
package com.quarifen.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.adapter.SaveArticleRecyclerViewAdapter;
import com.quarifen.data.Article;
import com.quarifen.data.Nodes;
import com.quarifen.dbclasess.DBHandler;

import java.util.ArrayList;

/**
 * Lists the articles saved for offline reading. A swipe removes one, the menu's "Delete all"
 * removes them all, and a tap opens the article from its saved copy.
 */
public class SaveArticle extends AppCompatActivity {

    /**
     * Menu item id given in onCreateOptionsMenu and matched in onOptionsItemSelected.
     */
    private static final int DELETE_ALL = 1;

    Toolbar toolbar;
    RecyclerView mRecyclerView;
    TextView emptyView;
    /**
     * Rows handed to the adapter; removals here reach the screen only through showList's
     * notifyDataSetChanged.
     */
    ArrayList<Nodes> savedNodes;
    SaveArticleRecyclerViewAdapter saveArticleAdapter;
    DBHandler mDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode
        if (MyApplication.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (MyApplication.getInstance().isNightModeDisabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        setContentView(R.layout.activity_save_article);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("Saved Articles");
        }
        emptyView = (TextView) findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Built on the application context and used for reading saved nids, deleting one and
        // deleting all.
        mDB = new DBHandler(getApplicationContext());

        // The saved value is the article's own JSON as ArticleFragment stored it; the row shows its
        // title, category, date and image, and the article screen reads the same copy by nid.
        savedNodes = new ArrayList<>();
        Gson gson = new GsonBuilder().create();
        // Rows appear in the order getSavedNodes returns the nids.
        for (int nid : mDB.getSavedNodes()) {
            Article article = gson.fromJson(mDB.getNode(nid), Article.class);
            Nodes nodes = new Nodes();
            nodes.setNid(nid);
            nodes.setTitle(article.getTitle());
            nodes.setCategory(article.getCategory());
            nodes.setCreated(article.getCreated());
            nodes.setType(article.getType());
            // The saved image path is relative and gets the server host put in front to make a
            // full URL.
            nodes.setCinema_medium("https://apps.newsdaily.example" + article.getImage_medium());
            savedNodes.add(nodes);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        saveArticleAdapter = new SaveArticleRecyclerViewAdapter(getApplicationContext(), savedNodes);
        mRecyclerView.setAdapter(saveArticleAdapter);
        // Drag directions are 0, so rows can't be dragged; a swipe either way counts.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false turns down every move, so the order never changes.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The DB row goes by its nid before the list item at the same position is removed,
                // so the two stay in step.
                int position = viewHolder.getAdapterPosition();
                mDB.deletenode(savedNodes.get(position).getNid());
                savedNodes.remove(position);
                showList();
            }
        }).attachToRecyclerView(mRecyclerView);
        // Also handles the first load: with no saved articles the empty view shows straight away.
        showList();
    }

    /**
     * Redraws the whole list and shows the empty view exactly when no rows are left.
     */
    private void showList() {
        saveArticleAdapter.notifyDataSetChanged();
        emptyView.setVisibility(savedNodes.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, DELETE_ALL, Menu.NONE, "Delete all");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Clears the DB and the list together; any other item, such as the toolbar's own, goes to
        // the superclass.
        if (item.getItemId() == DELETE_ALL) {
            mDB.deleteAllSavedNodes();
            savedNodes.clear();
            showList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
