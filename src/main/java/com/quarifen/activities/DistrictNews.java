/*
 * Lets the user choose up to two districts in a searchable multi-select spinner and stores the
 * choice in the local database. onCreate applies the night-mode setting, sets up the toolbar with
 * an up arrow, opens a DBHandler and then calls initializeSpinner. That method pairs a name array
 * with an id array, pre-selects the ids already stored, and on each change rewrites the stored
 * districts. An empty choice makes it call db.initializeDistrict() and rebuild the spinner from
 * what that call stores.
 */
package com.quarifen.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.data.Block;
import com.quarifen.data.Nodes;
import com.quarifen.dbclasess.DBHandler;
import com.quarifen.helper.KeyPairBoolData;
import com.quarifen.helper.MultiSpinnerSearch;
import com.quarifen.helper.SpinnerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DistrictNews extends AppCompatActivity  {

    ArrayList<Nodes> districtList;
    ArrayList<Nodes> districtSelectedList;
    DBHandler db;
    ArrayList<Block> dbitem;
    public int categoryPageId = 0;
    RecyclerView mRecyclerView;
    String categoryid, categoryName, layoutType = "list";
    Toolbar toolbar;
    ProgressBar progressBar;
    List<KeyPairBoolData> item;
    List<KeyPairBoolData> listArray;
    MultiSpinnerSearch searchMultiSpinnerLimit;
    LinearLayoutManager linearLayoutManager;
    String durl;
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication application =MyApplication.getInstance();
        if (application.isNightModeEnabled() )
        {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else if (application.isNightModeDisabled() )
        {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        else
        {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        setContentView(R.layout.districtnews_main);
        if (!getResources().getBoolean(R.bool.isTablet)) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mRecyclerView = findViewById(R.id.district_recyclerView);
        progressBar = findViewById(R.id.progress_bar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        MyApplication.getInstance();
        MyApplication.mFirebaseAnalytics.setCurrentScreen(this, "District news settings page", null);
        db = new DBHandler(getApplicationContext());
        searchMultiSpinnerLimit = findViewById(R.id.searchMultiSpinnerLimit);
        initializeSpinner();
        }

/**
 * Builds the spinner items from two string resources that are matched by index, name i with id i,
 * so both arrays must keep the same order and length.
 */
private void initializeSpinner() {
        List<String> selectedDistId=new ArrayList<>();
        ArrayList<Block> DistictList = db.getDistrict();
        List<String> strarraynames = Arrays.asList(getResources().getStringArray(R.array.district_name_array));
        List<String> strarrayid = Arrays.asList(getResources().getStringArray(R.array.district_id_array));
        for(int i=0;i<DistictList.size();i++){
        // The stored ids are collected as strings, and the check below compares them as text; a
        // stored "07" would not match an id "7".
        selectedDistId.add(DistictList.get(i).getCategory_id());
        }
        listArray = new ArrayList<>();
        for (int i = 0; i < strarraynames.size(); i++) {
        KeyPairBoolData data = new KeyPairBoolData();
        // Each id must parse as a long, or this throws.
        data.setId(Long.parseLong(strarrayid.get(i)));
        data.setName(strarraynames.get(i));
        if (selectedDistId.contains(strarrayid.get(i))) {
        data.setSelected(true);
        } else {
        data.setSelected(false);
        }
        listArray.add(data);
        }
        searchMultiSpinnerLimit.setItems(listArray, -1, new SpinnerListener() {
@Override
public void onItemsSelected(List<KeyPairBoolData> items) {
        item = searchMultiSpinnerLimit.getSelectedItems();
        // The stored districts are always deleted first, so the table ends up holding exactly the
        // current selection.
        db.deleteDistrict();
        if(!item.isEmpty()) {
        for (int i = 0; i < item.size(); i++) {
        // The id is cast to int and paired with a relative page path; with categoryPageId left at
        // 0, id 12 gives terms/12/page_0.json.
        durl = "terms/" + (int) item.get(i).getId() + "/page_" + categoryPageId + ".json";
        db.setDistrict((int) item.get(i).getId(), item.get(i).getName(), durl);
        }
        }else{
        // With nothing selected, the database gets whatever initializeDistrict stores, and the
        // spinner is rebuilt so its ticks show that stored set.
        db.initializeDistrict();
        initializeSpinner();
        }
        }
        });
        // At most two districts can be selected; trying to add a third shows a toast.
        searchMultiSpinnerLimit.setLimit(2, new MultiSpinnerSearch.LimitExceedListener() {
@Override
public void onLimitListener(KeyPairBoolData data) {
        Toast.makeText(getApplicationContext(), "Limit exceed ", Toast.LENGTH_LONG).show();
        }
        });
        }
@Override
public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The up arrow acts as back and the event is marked handled, so the superclass handler is
        // skipped for it.
        case android.R.id.home: {
        onBackPressed();
        return true;
        }
        default:
        return super.onOptionsItemSelected(item);
        }
        }
        }
