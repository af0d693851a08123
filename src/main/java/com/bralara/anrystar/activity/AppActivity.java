/*
 * Shows a list of launchable entries and starts the chosen one. onCreate reads the packages from
 * AppHelper.getInternetPackages and the unlocked set stored as JSON in AppSettings, then shows a
 * loading dialog and runs AppLoadTask on a new thread. onItemClick maps a list position to an
 * appInfos entry. It starts the entry as an in-app class when it has no package name, and
 * otherwise calls launchApp. When wifi is off and the package is in allowedPackages, a locked
 * package opens the password dialog, and an unlocked one turns on mobile data and starts
 * SplashThread instead.
 */
package com.bralara.anrystar.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.AppInfo;
import com.bralara.anrystar.util.AppHelper;
import com.bralara.anrystar.util.AppSettings;
import com.bralara.anrystar.util.CustomToast;
import com.bralara.anrystar.util.JsonUtils;
import com.bralara.anrystar.util.LoadingDialog;
import com.bralara.anrystar.util.LockDialogHelper;
import com.bralara.anrystar.util.NetworkUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener
{

    private Button backButton;
    ListView listView;
    List<AppInfo> appInfos;
    List<AppInfo> recentApps;
    String packageName;
    String className;
    Context context;
    protected AppListAdapter adapter;
    Handler handler;
    /**
     * Packages that go through the lock and mobile-data steps in onItemClick; this set is
     * consulted only while wifi is not connected.
     */
    private Set<String> allowedPackages;
    /**
     * Packages that skip the password dialog. They are parsed from the JSON in AppSettings, and an
     * empty set replaces a null parse result so that contains() never meets null later.
     */
    private Set<String> unlockedPackages;

    public AppActivity()
    {
        handler = new AppListHandler(this);
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.appinfo);
        context = this;
        listView = (ListView)findViewById(R.id.applist);
        allowedPackages = AppHelper.getInternetPackages(this);
        unlockedPackages = JsonUtils.fromJson(AppSettings.getInstance(this).getAppNetAccess(),
                new StringSetTypeToken(this).getType());
        if (unlockedPackages == null) {
            unlockedPackages = new HashSet<String>();
        }

        loadAppList();
        backButton = (Button)findViewById(R.id.backs);
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume()
    {
        // NetworkUtil.disableMobileData runs on every resume, before super.onResume. This includes
        // coming back from an app that onItemClick launched with mobile data enabled.
        NetworkUtil.disableMobileData(this);
        super.onResume();
    }

    private void loadAppList() {
        LoadingDialog.show(this, getString(R.string.loading));
        (new Thread(new AppLoadTask(this))).start();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        vibrateIfEnabled();
        // Rows before the divider at 1 + recent count map to appInfos[position - 1], rows after
        // it to appInfos[position - 2], and id -2 rows are skipped. With 3 recent apps, position 2
        // reads appInfos[1], position 4 is the divider, and position 5 reads appInfos[3].
        if (id != -2L && position != 1 + recentApps.size()) {

            if (position < 1 + recentApps.size()) {
                packageName = appInfos.get(position - 1).getPackagename();
                className = appInfos.get(position - 1).getName();
            } else {
                packageName = appInfos.get(position - 2).getPackagename();
                className = appInfos.get(position - 2).getName();
            }
            // No package name means className names a class in this app. It is loaded by this
            // class's class loader and started by an explicit intent, and any failure only prints
            // a stack trace.
            if (packageName == null) {
                try {
                    Class<?> activityClass = AppActivity.class.getClassLoader().loadClass(className);
                    startActivity(new Intent(this, activityClass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The lock and mobile-data steps apply only without wifi. With wifi, or for a
                // package outside allowedPackages, launchApp runs directly.
                if (!NetworkUtil.isWifiConnected(context) &&
                        allowedPackages.contains(packageName)) {
                    if (!unlockedPackages.contains(packageName)) {
                        LockDialogHelper.showPasswordDialog(this, packageName);
                        // Returns without launching; only the package name is handed to the
                        // password dialog.
                        return;
                    } else {
                        // An unlocked package shows the opening_gprs dialog and enables mobile
                        // data. It then leaves the launch to SplashThread and returns before
                        // launchApp.
                        if (AppHelper.isSimReady(this)) {
                            LoadingDialog.show(this, getString(R.string.opening_gprs));
                            NetworkUtil.enableMobileData(context);
                            (new SplashThread(this)).start();
                            return;
                        } else {
                            // Without a ready SIM the toast shows, and control falls through to
                            // launchApp with no mobile data.
                            showToast("SIM卡不可用");
                        }
                    }
                }
                launchApp(packageName, className);
            }
        }
    }

    /**
     * Two package and class pairs get special intents: the sound recorder is opened by the
     * RECORD_SOUND action, and the launcher by an explicit component. Every other package uses the
     * package manager's launch intent. Any exception while starting shows the pross_is_running
     * toast instead of propagating.
     */
    final void launchApp(String packageName, String className)
    {
        try {
            if (packageName.equals("com.android.soundrecorder") && className.equals("com.android.soundrecorder.SoundRecorder")) {
                startActivity(new Intent("android.provider.MediaStore.RECORD_SOUND"));
            } else if (packageName.equals("com.huawei.android.launcher") && className.equals("com.huawei.android.launcher.Launcher")) {
                ComponentName componentname = new ComponentName(packageName, className);
                Intent intent = new Intent();
                intent.setComponent(componentname);
                startActivity(intent);
            } else {
                startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
            }
        } catch (Exception e) {
            CustomToast.makeToast(context, context.getResources().getString(R.string.pross_is_running), Toast.LENGTH_LONG).show();
            return;
        }
    }

    public void onClick(View view)
    {
        vibrateIfEnabled();
        // Only the back button is handled, but other ids still trigger the vibration above.
        switch (view.getId()) {
            case R.id.backs:
                finish();
                break;
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();
    }

}
