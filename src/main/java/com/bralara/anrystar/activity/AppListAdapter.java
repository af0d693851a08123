/*
 * Backs an app list that has two header rows. Position 0 is the "recent apps" header, positions 1
 * to n hold the recent apps (n = activity.recentApps.size()), position n+1 is the "all apps"
 * header, and the later positions map to the launcher apps. The constructor takes both lists from
 * SystemDataUtil's static lists and writes the recent list into the activity, so the activity and
 * the adapter index the same list. getView returns plain TextViews for the headers and inflated,
 * recycled rows for the apps.
 */
package com.bralara.anrystar.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.AppInfo;
import com.bralara.anrystar.util.SystemDataUtil;

import java.util.List;

/**
 * 应用列表适配器
 * 
 */
public class AppListAdapter extends BaseAdapter {

    final AppActivity activity;

	private List<AppInfo> launcherApps;

	public AppListAdapter(final AppActivity activity, final Context context,
			final List listitems) {
	    
        this.activity = activity;
        
		activity.recentApps = SystemDataUtil.recentAppList;
		launcherApps = SystemDataUtil.launcherAppList;
	}

	public int getCount() {
		// The two extra rows are the headers.
		return activity.appInfos.size() + 2;
	}

	public Object getItem(final int position) {

		if (position == 0) {
			return 0;
		}

		if (position <= activity.recentApps.size()) {
			return activity.recentApps.get(position - 1);
		}

		if (position == activity.recentApps.size() + 1) {
			return position;
		}

		if (position <= activity.appInfos.size() + 2) {
			// The offset n+2 skips the first header, the n recent rows and the second header. For
			// example, with 3 recent apps, position 5 maps to launcherApps index 0.
			return launcherApps.get(position - activity.recentApps.size() - 2);
		}

		return position;
	}

	public long getItemId(final int position) {
		if (position == 0) {
			// Header rows get the negative ids -2 and -1, so they never collide with app rows,
			// whose id is their position.
			return -2;
		}

		if (position == activity.recentApps.size() + 1) {
			return -1;
		}

		return position;
	}

	public View getView(final int position, final View convertView,
			final ViewGroup parent) {

		View v;
		AppInfo appInfo;

        if (position == 0) {
            return createHeader(activity.getResources().getString(R.string.recentapp));
		} else if (position <= activity.recentApps.size()) {
			appInfo = activity.recentApps.get(position - 1);
		} else if (position == activity.recentApps.size() + 1) {
            v = createHeader(activity.getResources().getString(R.string.allapp));
			return v;
		} else if (position <= activity.appInfos.size() + 2) {
			appInfo = launcherApps.get(position - activity.recentApps.size() - 2);
		} else {
		    // Positions past the counted range fall back to an empty AppInfo.
		    appInfo = new AppInfo();
		}

		AppViewHolder holder;
		// Header rows are bare TextViews with no holder tag, so a recycled TextView is never
		// reused as an app row and a fresh app_item layout is inflated instead.
		if (convertView == null || convertView instanceof TextView) {
			v = View.inflate(activity, R.layout.app_item, null);
			holder = new AppViewHolder(this);
			holder.icon = (ImageView) v.findViewById(R.id.app_icon);
			holder.name = (TextView) v.findViewById(R.id.app_name);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (AppViewHolder) v.getTag();
		}

		holder.icon.setImageDrawable(appInfo.getIcon());
		holder.name.setText(appInfo.getAppName());

		return v;
	}

	private TextView createHeader(final String value) {

		TextView tv = new TextView(activity);

		tv.setText(value);
		tv.setBackgroundColor(activity.getResources().getColor(R.color.main_date_bg));
		tv.setTextColor(activity.getResources().getColor(R.color.black));

		tv.setTextSize(25f);

		return tv;
	}

}
