/*
 * Turns AppActivity into an app picker: the "alltools" extra holds the entries already chosen, and
 * tapping an entry not in it returns its package name, or its name if it has no package, under
 * "get_appinfo" with result code 2 and closes the screen.
 */
package com.bralara.anrystar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bralara.anrystar.domain.AppInfo;
import com.bralara.anrystar.util.CustomToast;
import com.bralara.anrystar.util.StringUtils;

public class SelectAppActivity extends AppActivity{
	private String selectedTools;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so the value is set before the parent's setup runs.
		selectedTools = getIntent().getStringExtra("alltools");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		vibrateIfEnabled();
		AppInfo appItem;
		try{
			// If getItem fails, the error is printed and the tap is ignored.
			appItem = (AppInfo) adapter.getItem(position);
		}catch(Exception e){
			e.printStackTrace();
			return;
		}
		String key = appItem.getPackagename();
		// The same fallback to the name is used when building the result, so the checked key and
		// the returned value agree.
		if(key==null){
			key = appItem.getName();
		}
		// Only a whole entry of the list's text matches.
		if(StringUtils.listTextContains(selectedTools, key)){
			CustomToast.makeToast(this, "已经选择了"+appItem.getAppName(), Toast.LENGTH_SHORT).show();
		}else{
			Intent i = new Intent();
			Bundle b = new Bundle();
			if(appItem.getPackagename()==null){
				b.putString("get_appinfo", appItem.getName());
			}else{
				b.putString("get_appinfo", appItem.getPackagename());
			}
			
			i.putExtras(b);
			
			setResult(2, i);
			finish();
		}
	}
}
