/*
 * Adapts the nodes of one top-level navigation group for the nested CustomExpListView: each node
 * becomes a group row showing its title and an expand or collapse icon, and that node's own nodes
 * become the child rows under it. Group and child positions index straight into nodes and into
 * each node's node list, which the adapter only reads. Starting categories on clicks is handled by
 * listeners set on the nested list by NavigationExpandableListViewAdapter.
 */
package com.quarifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quarifen.MyApplication;
import com.quarifen.R;
import com.quarifen.data.Navigation;
import com.quarifen.helper.CustomExpListView;

import java.util.List;

public class NavigationSecondLevelAdapter extends BaseExpandableListAdapter {
	private Context mContext;
		private List<Navigation> nodes;
		private LayoutInflater mLayoutInflater;
		CustomExpListView customExpListView;
		public NavigationSecondLevelAdapter(Context context,
				List<Navigation> sectionsList, CustomExpListView customExpListView) {
			this.mContext = context;
			this.nodes = sectionsList;
			this.customExpListView = customExpListView;
			this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns the group's Navigation rather than the child's; getChildView reads the child
			// itself from the group's nodes.
			return nodes.get(groupPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflating with the parent but without attaching lets the layout's parameters
				// apply while the list adds the row itself.
				convertView = ((LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.nav_list_item, parent, false);
			}
			TextView secondListTitle2 = (TextView) convertView.findViewById(R.id.listTitle);
			Typeface jagati = Typeface.createFromAsset(mContext.getAssets(), "fonts/Shree-JagatiTextUni.ttf");

			if(MyApplication.getInstance().isNightModeEnabled()) {
				secondListTitle2.setTextColor(Color.WHITE);
			}
			secondListTitle2.setTypeface(jagati);
			secondListTitle2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			// For group 1 and child 2 this shows the title of nodes[1].nodes[2].
			secondListTitle2.setText(nodes.get(groupPosition).getNodes().get(childPosition).getTitle());

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			Navigation navigation = nodes.get(groupPosition);
			// A node whose hasChildren is "1" shows all of its nodes as children; any other value
			// shows none, even when its nodes list has entries.
			return(navigation.getHasChildren().equals("1")?navigation.getNodes().size():0);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return nodes.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return nodes.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {
			try {
				if (convertView == null) {
					convertView = ((LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.nav_list_group_second, parent, false);
				}
				TextView secondListTitle1 = (TextView) convertView.findViewById(R.id.child);
				Boolean isTablet = mContext.getResources().getBoolean(R.bool.isTablet);

				// The icon depends on whether nodes is empty, while the child count depends on
				// hasChildren; sizes are 35 px on tablets, 30 px on phones at exactly KitKat and
				// 50 px above KitKat.
				if (nodes.get(groupPosition).getNodes().isEmpty())
					secondListTitle1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				else {
					if (isTablet) {
						if (isExpanded)
							secondListTitle1.setCompoundDrawablesWithIntrinsicBounds(null, null, getSmallImage(mContext.getResources().getDrawable(R.mipmap.ic_expand), 35, 35), null);
						else
							secondListTitle1.setCompoundDrawablesWithIntrinsicBounds(null, null, getSmallImage(mContext.getResources().getDrawable(R.mipmap.ic_collase), 35, 35), null);
					} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
						if (isExpanded)
							secondListTitle1.setCompoundDrawablesWithIntrinsicBounds(null, null, getSmallImage(mContext.getResources().getDrawable(R.mipmap.ic_expand), 30, 30), null);
						else
							secondListTitle1.setCompoundDrawablesWithIntrinsicBounds(null, null, getSmallImage(mContext.getResources().getDrawable(R.mipmap.ic_collase), 30, 30), null);
					} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
						if (isExpanded)
							secondListTitle1.setCompoundDrawablesWithIntrinsicBounds(null, null, getSmallImage(mContext.getResources().getDrawable(R.mipmap.ic_expand), 50, 50), null);
						else
							secondListTitle1.setCompoundDrawablesWithIntrinsicBounds(null, null, getSmallImage(mContext.getResources().getDrawable(R.mipmap.ic_collase), 50, 50), null);
					}
				}
				Typeface jagati = Typeface.createFromAsset(mContext.getAssets(), "fonts/Shree-JagatiTextUni.ttf");

				if (MyApplication.getInstance().isNightModeEnabled()) {
					secondListTitle1.setTextColor(Color.WHITE);
				}
				secondListTitle1.setTypeface(jagati);
				secondListTitle1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
				secondListTitle1.setText(nodes.get(groupPosition).getTitle());

			} catch (Exception e) {
				// Errors are only logged, and the view is returned as far as it was filled.
				e.printStackTrace();
			}
			return convertView;
		}

		/**
		 * Example: with density 2.0, 10 gives (int)(20 + 0.5) = 20: adding 0.5 before the cast rounds.
		 */
		public int getDipsFromPixel(float pixels) {
			// Multiplies by the display density, so the value is treated as dp and the result is
			// in pixels.
			final float scale = mContext.getResources().getDisplayMetrics().density;
			return (int) (pixels * scale + 0.5f);

		}


		/**
		 * The drawable must be a BitmapDrawable or the cast throws; the callers in getGroupView
		 * are inside its try, so such a failure is only logged.
		 */
		private Drawable getSmallImage(Drawable drawable, int width, int height){
			Bitmap d=((BitmapDrawable)drawable).getBitmap();
			Bitmap smallMarker = Bitmap.createScaledBitmap(d, width, height, true);
			return new BitmapDrawable(mContext.getResources(), smallMarker);
		}

		@Override
		public boolean hasStableIds() {
			// Ids are the positions themselves, as getGroupId and getChildId return them.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
