/*
 * Builds the pager's pages from landing-page entries. An entry whose page URL is "search" gets a
 * SearchFragment, and any other entry gets a HomeFragment created from its JSON file name. Each
 * tab title comes from the entry's title.
 */
package com.quarifen.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quarifen.data.LandingPages;
import com.quarifen.fragment.HomeFragment;
import com.quarifen.fragment.SearchFragment;

import java.util.ArrayList;

public class TabAdapter extends FragmentStatePagerAdapter {

    private ArrayList<LandingPages> mainLists;

    public TabAdapter(FragmentManager fm, ArrayList<LandingPages> lists) {
        super(fm);
        this.mainLists = lists;
    }

    @Override
    public Fragment getItem(int position) {
        if (mainLists.get(position).getPageURL().equals("search")) {
            return new SearchFragment();
        } else return HomeFragment.newInstance(mainLists.get(position).getJsonfile());
    }

    @Override
    public int getCount() {
        return mainLists != null ? mainLists.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing fragment as gone on a data change, so
        // all pages are rebuilt from the current list.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return mainLists.get(position).getTitle();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
