/*
 * Shows activity.cityNames as large white text rows for the city chooser. It reads the activity's
 * list on every call, so the rows follow whatever list cityNames refers to at that moment.
 */
package com.bralara.anrystar.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralara.anrystar.R;

class CityListAdapter extends BaseAdapter {

    final WeatherActivity activity;

    CityListAdapter(final WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.cityNames.size();
    }

    @Override
    public Object getItem(final int position) {
        return activity.cityNames.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {
        // Creates a new TextView for each row, with no recycling. CityItemClickListener relies on
        // every row being a TextView.
        TextView textView = new TextView(activity);
        textView.setTextSize(35f);
        textView.setTextColor(activity.getResources().getColor(R.color.font_white));
        textView.setText(activity.cityNames.get(position));

        return textView;
    }

}
