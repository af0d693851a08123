/*
 * Lists provinces, cities or counties for a location picker; the cityType extra chooses the level
 * and the cityName extra filters it. onCreate fills items, then attaches an adapter and a click
 * listener built from this activity. When a child started with request code 0 returns data, this
 * screen passes that data back with result code 0 and closes. That lets nested pickers hand a
 * selection back up.
 */
package com.bralara.anrystar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.util.LoadingDialog;
import com.bralara.anrystar.util.WeatherUtils;

import java.util.List;

public class CityActivity extends Activity
{

    private ListView cityList;
    List<String> items;
    String cityType;
    private String cityName;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_city);
        // Dismisses the shared loading dialog as soon as this screen opens.
        LoadingDialog.dismiss();
        cityType = getIntent().getStringExtra("cityType");
        cityName = getIntent().getStringExtra("cityName");
        cityList = (ListView)findViewById(R.id.lv_weather_citys);
        if (cityType != null && cityType.equals("province")) {
            items = WeatherUtils.getProvinces(this);
        } else if (cityType != null && cityType.equals("city")) {
            items = WeatherUtils.getCities(this, cityName);
            // With fewer than 3 cities, for example 2, the level switches to county. It then lists
            // the counties of the province named by cityName.
            if (items.size() < 3) {
                cityType = "county";
                items = WeatherUtils.getCountiesOfProvince(this, cityName);
            }
        } else if (cityType != null && cityType.equals("county")) {
            items = WeatherUtils.getCountiesOfCity(this, cityName);
        } else {
            cityType = "province";
            items = WeatherUtils.getProvinces(this);
        }
        cityList.setAdapter(new CityListAdapter2(this));
        cityList.setOnItemClickListener(new CityItemClickListener2(this));
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data, as after a plain back press, this screen stays open. Result code 0 is the
        // value of RESULT_CANCELED.
        if (data != null) {
            switch (requestCode) {
                case 0:
                    setResult(0, data);
                    finish();
                    break;
            }
        }
    }
}
