/*
 * Drives a drill-down pick from province to city to county. Each of the first two levels starts a
 * new CityActivity for a result with request code 0. The county level returns cityName with result
 * code 0 and finishes.
 */
package com.bralara.anrystar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class CityItemClickListener2 implements AdapterView.OnItemClickListener{
	final CityActivity activity;
	
    CityItemClickListener2(CityActivity cityActivity) {
        this.activity = cityActivity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
    		long id) {
		// The clicked view is cast to TextView, which holds because CityListAdapter2 builds each
		// row as a TextView.
		String cityName = ((TextView) view).getText().toString();
		// A null or unrecognised cityType falls through every branch, so the click does nothing.
		if(activity.cityType!=null&&activity.cityType.equals("county")){
			Intent intent = new Intent();
			intent.putExtra("cityName", cityName);
			activity.setResult(0, intent);
			activity.finish();
		}else if(activity.cityType!=null&&activity.cityType.equals("city")){
			Intent intent = new Intent(activity, CityActivity.class);
			intent.putExtra("cityName", cityName);
			intent.putExtra("cityType","county");
			activity.startActivityForResult(intent, 0);	
		}else if(activity.cityType!=null&&activity.cityType.equals("province")){
			Intent intent = new Intent(activity, CityActivity.class);
			intent.putExtra("cityName", cityName);
			intent.putExtra("cityType","city");
			activity.startActivityForResult(intent, 0);	
			}
    }
	
}
