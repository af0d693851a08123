/*
 * Four slots are bound by index: a slot view's tag, its delete icon's tag, and its key in
 * toolPackages and toolIntents are all the same number. onCreate restores packages from JSON and
 * fills each slot, and clicks route by view id and tag into delete, launch or pick. The picker's
 * result fills currentSlot, and onPause writes toolPackages back as JSON. slotViews is one scratch
 * holder that bindSlotViews rebinds before each use.
 */
package com.bralara.anrystar.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.AppInfo;
import com.bralara.anrystar.util.AppHelper;
import com.bralara.anrystar.util.AppSettings;
import com.bralara.anrystar.util.JsonUtils;

import java.util.HashMap;

/**
 * Tool slots: an empty slot picks an app through SelectAppActivity, a filled one launches it. The
 * slot packages are kept as JSON in AppSettings.
 */
public class ToolMainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The order fixes the index: slot i is SLOT_IDS[i], which is also its key in both maps.
	 */
	private static final int[] SLOT_IDS = { R.id.tool_slot0, R.id.tool_slot1, R.id.tool_slot2,
			R.id.tool_slot3 };
	ToolSlotViews slotViews;
	/**
	 * Set by the last slot click and read again when the picker returns, to know which slot to
	 * fill.
	 */
	int currentSlot;
	/**
	 * Maps slot index to package, read from JSON in onCreate and written back in onPause.
	 */
	HashMap<Integer, String> toolPackages;
	/**
	 * Maps slot index to launch intent. It is rebuilt by fillSlot on each create and is not saved.
	 */
	HashMap<Integer, Intent> toolIntents = new HashMap<Integer, Intent>();
	private AppSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_main);
		settings = AppSettings.getInstance(this);
		toolPackages = JsonUtils.fromJson(settings.getAppTool(), new ToolSlotsTypeToken(this).getType());
		// A null result starts every slot empty.
		if (toolPackages == null) {
			toolPackages = new HashMap<Integer, String>();
		}
		for (int i = 0; i < SLOT_IDS.length; i++) {
			View slot = findViewById(SLOT_IDS[i]);
			slot.setTag(i);
			slot.setOnClickListener(this);
			// Rebinds slotViews to this slot, so the delete icon set up below is the one inside
			// slot i.
			bindSlotViews(slot);
			slotViews.deleteIcon.setTag(i);
			slotViews.deleteIcon.setOnClickListener(this);
			// An absent or empty package leaves the slot showing its add icon.
			fillSlot(i, toolPackages.get(i));
		}
		findViewById(R.id.backs).setOnClickListener(this);
	}

	void bindSlotViews(View slot) {
		slotViews = new ToolSlotViews(this);
		slotViews.addIcon = (ImageView) slot.findViewById(R.id.iv_tool_add);
		slotViews.toolIcon = (ImageView) slot.findViewById(R.id.iv_tool_icon);
		slotViews.toolName = (TextView) slot.findViewById(R.id.tv_tool_name);
		slotViews.deleteIcon = (ImageView) slot.findViewById(R.id.iv_tool_delete);
	}

	/** Shows the app of a filled slot; an empty one keeps its add icon. */
	private void fillSlot(int slot, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return;
		}
		// fillSlot is also reached from onActivityResult, so it rebinds to its own slot instead of
		// relying on what slotViews last held.
		bindSlotViews(findViewById(SLOT_IDS[slot]));
		AppInfo app = AppHelper.getLauncherAppInfo(this, packageName);
		slotViews.addIcon.setVisibility(View.GONE);
		slotViews.toolIcon.setImageDrawable(app.getIcon());
		slotViews.toolName.setText(app.getAppName());
		slotViews.deleteIcon.setVisibility(View.VISIBLE);
		toolPackages.put(slot, packageName);
		// getLaunchIntentForPackage returns null for a package with no launcher entry, and a later
		// click on that slot then opens the picker again.
		toolIntents.put(slot, getPackageManager().getLaunchIntentForPackage(packageName));
	}

	@Override
	public void onClick(View v) {
		vibrateIfEnabled();
		// The back button carries no tag, so it is handled before the tag is read.
		if (v.getId() == R.id.backs) {
			finish();
			return;
		}
		// Slot views and delete icons carry their index as an Integer tag.
		currentSlot = (Integer) v.getTag();
		// The delete icon is checked first because its tag equals its slot's.
		if (v.getId() == R.id.iv_tool_delete) {
			new AlertDialog.Builder(this).setTitle(R.string.delete)
					.setPositiveButton(R.string.sure, new ClearAppListener(this, findViewById(SLOT_IDS[currentSlot])))
					.setNegativeButton(R.string.cancel, null).show();
		} else if (toolIntents.get(currentSlot) != null) {
			startActivity(toolIntents.get(currentSlot));
		} else {
			Intent intent = new Intent(this, SelectAppActivity.class);
			// The packages already chosen go over as one string in the collection's toString form,
			// such as "[a.b, c.d]".
			intent.putExtra("alltools", toolPackages.values().toString());
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 with data fills a slot, and the request code is not checked.
		if (resultCode == 2 && data != null) {
			fillSlot(currentSlot, data.getStringExtra("get_appinfo"));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved on every pause, so a slot change outlives leaving the screen.
		settings.setAppTool(JsonUtils.toJson(toolPackages));
	}
}
