/*
 * Drives a two-level navigation menu in an ExpandableListView: top-level groups show a title with
 * an expand or collapse icon, and a group whose hasChildren is "1" gets one child row, which is a
 * nested CustomExpListView backed by NavigationSecondLevelAdapter over that group's nodes.
 * Listeners on the nested list start CategoryActivity with a node's cid and title, either when a
 * second-level group without sub-nodes is expanded or when a third-level item is clicked. Those
 * listeners find their nodes through currentParent, so setCurrentMenuPosition must be called with
 * the top-level group being shown before the user taps inside it.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.activities.CategoryActivity;
import com.quarifen.data.Navigation;
import com.quarifen.helper.CustomExpListView;

import java.util.ArrayList;
import java.util.List;

public class NavigationExpandableListViewAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<Navigation> navigationlist;
	/**
	 * Holds the nested list built by the latest getChildView call; each call overwrites it.
	 */
	private CustomExpListView secondLevelExpListView;
	private LayoutInflater mLayoutInflater;
	/**
	 * Index into navigationlist of the top-level group whose nodes the nested-list listeners
	 * resolve; it starts at the first group.
	 */
	private int currentParent=0;
	public NavigationExpandableListViewAdapter(Context context,ArrayList<Navigation> navigationlist) {
		this.context = context;
		this.navigationlist = navigationlist;
		mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setCurrentMenuPosition(int currentparent) {
		this.currentParent=currentparent;
	}
	@Override
	public int getGroupCount() {

		return navigationlist.size();
	}

	@Override
	public Object getGroup(int i) {

		return navigationlist.get(i);
	}

	@Override
	public long getGroupId(int i) {

		return i;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {

		View view = convertView;
		try{
			if(convertView == null){
				view = mLayoutInflater.inflate(R.layout.nav_list_group, null);
			}
			TextView secondListTitle = (TextView) view.findViewById(R.id.group);
			Typeface jagati = Typeface.createFromAsset(context.getAssets(), "fonts/Shree-JagatiTextUni.ttf");

			if(MyApplication.getInstance().isNightModeEnabled()) {
				secondListTitle.setTextColor(Color.WHITE);
			}
			secondListTitle.setTypeface(jagati);
			secondListTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			secondListTitle.setText(navigationlist.get(groupPosition).getTitle());
			// The isTablet resource flag chooses the icon size below.
			Boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);

			// A group with no nodes gets no icon; otherwise the icon sits on the right, sized 35
			// px on tablets, 30 px on phones at KitKat or lower and 50 px above KitKat, showing
			// ic_expand when open and ic_collase when closed.
			if (navigationlist.get(groupPosition).getNodes().isEmpty())
				secondListTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			else {
				if (isTablet) {
					if (isExpanded)
						secondListTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getSmallImage(context.getResources().getDrawable(R.mipmap.ic_expand),35,35), null);
					else
						secondListTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getSmallImage(context.getResources().getDrawable(R.mipmap.ic_collase),35,35), null);
				}else if(android.os.Build.VERSION.SDK_INT<=android.os.Build.VERSION_CODES.KITKAT){
					if (isExpanded)
						secondListTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getSmallImage(context.getResources().getDrawable(R.mipmap.ic_expand),30,30), null);
					else
						secondListTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getSmallImage(context.getResources().getDrawable(R.mipmap.ic_collase),30,30), null);
				}else if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.KITKAT){
					if (isExpanded)
						secondListTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getSmallImage(context.getResources().getDrawable(R.mipmap.ic_expand),50,50), null);
					else
						secondListTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getSmallImage(context.getResources().getDrawable(R.mipmap.ic_collase),50,50), null);
				}
			}
		}catch(Exception e){
			// Any failure while binding is only logged, and the view is returned as far as it was
			// filled.
			e.printStackTrace();
		}

		return view;
	}

	ExpandableListView expandableListView;
	@Override
	public int getChildrenCount(int i) {

		// A group gets one child row only when hasChildren is the string "1"; any other value,
		// such as "0", gives no child row.
		if(!navigationlist.get(i).getHasChildren().equals("1"))
			return 0;
		else
			return 1;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// The child object is just the position boxed as an Integer, since the child row carries
		// no Navigation of its own.
		return childPosition;
	}

	@Override
	public long getChildId(int i, int i1) {

		return i1;
	}

	@Override
	public View getChildView(final int groupPosition, int i1, boolean b, View convertView,
							 ViewGroup parent) {

		try{
			// The single child of a group is a nested expandable list of its sub-nodes
			secondLevelExpListView = new CustomExpListView(context,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			secondLevelExpListView.setAdapter(new NavigationSecondLevelAdapter(context, navigationlist.get(groupPosition).getNodes(),secondLevelExpListView));

			ColorDrawable divider = new ColorDrawable(context.getResources().getColor(R.color.logoblue));
			secondLevelExpListView.setDivider(divider);
			secondLevelExpListView.setDividerHeight(1);
			secondLevelExpListView.setChildDivider(divider);
			secondLevelExpListView.setGroupIndicator(null);
			secondLevelExpListView.setChildIndicator(null);
			// The listeners work on this nested list, not on the field, which the next call rebuilds.
			final CustomExpListView expListView = secondLevelExpListView;
			secondLevelExpListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				// previousItem belongs to this nested list and is -1 until a group there has been
				// expanded.
				int previousItem = -1;
				@Override
				public void onGroupExpand(int groupPosition1) {

					// Expanding group 2 after group 0 collapses group 0 first, so one second-level
					// group stays open at a time.
					if (groupPosition1 != previousItem) {
						expListView.collapseGroup(previousItem);
					}
					previousItem = groupPosition1;

					// A node without sub-nodes opens its category directly
					if (navigationlist.get(currentParent).getNodes().get(groupPosition1).getNodes().isEmpty()) {

						expListView.setGroupIndicator(null);
						List<Navigation> navigations = new ArrayList<>();
						navigations = navigationlist.get(currentParent).getNodes();
						Intent intent = new Intent(context, CategoryActivity.class);
						String categoryUrl = navigations.get(groupPosition1).getCid();
						String categoryName = navigations.get(groupPosition1).getTitle();
						// The extras categoryUrl and categoryName carry the node's cid and title
						// to CategoryActivity.
						intent.putExtra("categoryUrl", categoryUrl);
						intent.putExtra("categoryName", categoryName);
						// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that need
						// not be an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			});


			secondLevelExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView expandableListView_, View view,
											int groupPosition1, int childPosition, long id) {

					List<Navigation> navigations = new ArrayList<>();
					// Here the list is the third level: the nodes of the clicked second-level
					// group under currentParent, indexed by childPosition.
					navigations = navigationlist.get(currentParent).getNodes().get(groupPosition1).getNodes();
					expListView.setGroupIndicator(null);

					Intent intent = new Intent(context, CategoryActivity.class);
					String categoryUrl = navigations.get(childPosition).getCid();
					String categoryName =navigations.get(childPosition).getTitle();
					intent.putExtra("categoryUrl",categoryUrl);
					intent.putExtra("categoryName",categoryName);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					// Returning false leaves the click unconsumed, so the list's default
					// child-click handling still runs.
					return false;
				}
			});

		}catch(Exception e){
			e.printStackTrace();
		}
		return secondLevelExpListView;
	}

	/**
	 * The drawable must be a BitmapDrawable or the cast throws; width and height are in pixels,
	 * and filtering is on for smoother scaling.
	 */
	private Drawable getSmallImage(Drawable drawable, int width, int height){
		Bitmap d=((BitmapDrawable)drawable).getBitmap();
		Bitmap smallMarker = Bitmap.createScaledBitmap(d, width, height, true);
		return new BitmapDrawable(context.getResources(), smallMarker);
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int i, int i1) {

		return true;
	}
}
