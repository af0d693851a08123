/*
 * Lets the user tick apps in a list and keeps the package names of ticked apps in a set, which is
 * read from AppSettings as JSON in onCreate and written back on every pause. Ticking is guarded by
 * a password from settings: with none stored, a setup dialog opens; with one stored, a check
 * dialog opens until selectNetapp has run once. After that, selectMode stays true and further
 * ticks skip the password. Unticking never asks for a password. A NetaccessLoadTask is started on
 * a new thread before the adapter is built.
 */
package com.bralara.anrystar.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.Netapp;
import com.bralara.anrystar.util.AppSettings;
import com.bralara.anrystar.util.JsonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NetaccessActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	Context context;
	private NetappAdapter adapter;
	private ListView appList;
	List<Netapp> netapps;
	AppSettings settings;
	/**
	 * Package names of ticked apps; a set, so ticking the same app twice stores it once.
	 */
	Set<String> selectedPackages;
	private Button backButton;
	/**
	 * False until selectNetapp first runs and never reset afterwards, so the password is asked for
	 * at most until one app has been selected in this activity instance.
	 */
	private boolean selectMode = false;
	String password;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netaccess);
		context = this;
		settings = AppSettings.getInstance(context);
		titleView = (TextView) findViewById(R.id.netaccessTitle);
		titleView.setText(getResources().getString(R.string.or));
		appList = (ListView) findViewById(R.id.netapplist);
		backButton = (Button) findViewById(R.id.backs);
		// Loaded before the adapter is created so the stored selection is already in memory.
		selectedPackages = loadSelectedPackages();
		new Thread(new NetaccessLoadTask(this)).start();
		adapter = new NetappAdapter(this, context, netapps);
		appList.setAdapter(adapter);
		appList.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
	}

	private Set<String> loadSelectedPackages() {
		String jsonValue = settings.getAppNetAccess();
		Log.d("cflg", "jsonValue==" + jsonValue);
		Set<String> packs = JsonUtils.fromJson(jsonValue,
				new NetaccessSetType(this).getType());
		// A null parse result becomes an empty set, so add and remove in onItemClick never meet
		// null.
		if (packs == null) {
			return new HashSet<String>();
		}
		return packs;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved on each pause rather than on each tap, so the selection reaches settings whenever
		// the screen leaves the foreground.
		String jsonValue = JsonUtils.toJson(selectedPackages);
		settings.setAppNetAccess(jsonValue);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		vibrateIfEnabled();
		CheckedTextView check = (CheckedTextView) view
				.findViewById(R.id.checkapp);
		Netapp netapp = (Netapp) adapter.getItem(position);
		// The row's CheckedTextView decides between ticking and unticking, not the Netapp object.
		if (!check.isChecked()) {
			
			password = settings.getSadPassword();
			Log.d("cflg", "password");
			// Null and empty both count as no password set.
			if (password == null || "".equals(password)) {
				showPasswordSetupDialog();
			} else {
				if(!selectMode){
					showPasswordCheckDialog(netapp);
					Log.d("cflg", "选中");
				}else{
					selectNetapp(netapp);
					Log.d("cflg", "不选中");
				}
			}
		} else {
			Log.d("cflg", "qu选中");
			// Unticking needs no password; removing a package that is not in the set does nothing.
			netapp.setChecked(false);
			selectedPackages.remove(netapp.getPackageName());
		
		
		}
		// Runs on every path, including those where only a dialog was opened and nothing changed
		// yet.
		adapter.notifyDataSetChanged();
	}

	private void showPasswordSetupDialog() {
		View view = (getLayoutInflater().inflate(R.layout.passworddialg, null,
				false));
		final EditText passwordText1 = (EditText) view
				.findViewById(R.id.password1);
		final EditText passwordText2 = (EditText) view
				.findViewById(R.id.password2);
		// Both fields take digits only; both are handed to PasswordSetClickListener.
		passwordText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(context.getResources().getString(R.string.input_children_pwd))
				.setIcon(android.R.drawable.ic_dialog_info).setView(view)
				.setNegativeButton(context.getResources().getString(R.string.cancel), null);
		builder.setPositiveButton(context.getResources().getString(R.string.sure),
				new PasswordSetClickListener(this, passwordText1,passwordText2));
		builder.show();
	}

	private void showPasswordCheckDialog(Netapp netapp) {
		final EditText text = new EditText(this);
		text.setInputType(InputType.TYPE_CLASS_NUMBER);
		text.setHint(context.getResources().getString(R.string.input_password));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(context.getResources().getString(R.string.enter_chil_pass))
				.setIcon(android.R.drawable.ic_dialog_info).setView(text)
				.setNegativeButton(context.getResources().getString(R.string.cancel), null);
		builder.setPositiveButton(context.getResources().getString(R.string.sure),
				new PasswordCheckClickListener(this, text, netapp));
		builder.show();
	}

	/**
	 * Marks the app, records its package, and switches off the password step for later ticks.
	 */
	protected void selectNetapp(Netapp netapp) {
		selectMode = true;
		netapp.setChecked(true);
		selectedPackages.add(netapp.getPackageName());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		vibrateIfEnabled();
		switch (v.getId()) {
			case R.id.backs:
				finish();
				break;
	
	}

}
}
