/*
 * Reads all history rows from DBHandler into historyNodes, which HistoryRecyclerViewAdapter
 * displays. Each deletion changes both the database and that list, then showList refreshes the
 * adapter and toggles the empty view. The list and the database stay in step only because every
 * change goes to both. A swipe in either direction deletes one entry, and the menu item deletes
 * them all.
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

import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.adapter.HistoryRecyclerViewAdapter;
import com.quarifen.data.Nodes;
import com.quarifen.dbclasess.DBHandler;

import java.util.ArrayList;

/**
 * Lists the articles read, newest first. A swipe removes one, the menu's "Delete all" clears the
 * history, and a tap opens the article.
 */
public class HistoryActivity extends AppCompatActivity {

    /**
     * Menu item id for "Delete all", matched in onOptionsItemSelected.
     */
    private static final int DELETE_ALL = 1;

    Toolbar toolbar;
    RecyclerView mRecyclerView;
    TextView emptyView;
    ArrayList<Nodes> historyNodes;
    HistoryRecyclerViewAdapter historyAdapter;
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
        setContentView(R.layout.activity_history);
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
            toolbar.setTitle("History");
        }
        emptyView = (TextView) findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mDB = new DBHandler(getApplicationContext());
        // Later deletions remove entries from both this list and the database.
        historyNodes = mDB.getAllHistory();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        historyAdapter = new HistoryRecyclerViewAdapter(getApplicationContext(), historyNodes);
        mRecyclerView.setAdapter(historyAdapter);
        // The drag flags are 0, so items can only be swiped, left or right.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false rejects every move, so items cannot be reordered.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is read before anything is removed, so the same index selects the
                // entry for both the database call and the list.
                int position = viewHolder.getAdapterPosition();
                // The database row is matched by the article's nid; the list entry at the same
                // position is removed next.
                mDB.deletehistory(historyNodes.get(position).getNid());
                historyNodes.remove(position);
                // notifyDataSetChanged rebinds every row, which also clears the swiped view.
                showList();
            }
        }).attachToRecyclerView(mRecyclerView);
        showList();
    }

    private void showList() {
        historyAdapter.notifyDataSetChanged();
        // The empty message shows only when no history entries remain, for example after Delete
        // all.
        emptyView.setVisibility(historyNodes.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added in code with DELETE_ALL as its id; returning true makes the menu
        // display.
        menu.add(Menu.NONE, DELETE_ALL, Menu.NONE, "Delete all");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == DELETE_ALL) {
            // Clears the table first and then the in-memory list, so both are empty before the
            // refresh.
            mDB.deleteAllhistory();
            historyNodes.clear();
            showList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
