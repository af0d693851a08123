/*
 * Shows step-by-step instructions with pictures: each text from R.array.set_rimi_steps is paired
 * by position with a step image. A Huawei image set and tip text are used when the device model
 * mentions huawei. One button closes the screen, and the other opens the system settings app
 * through AppHelper.
 */
package com.bralara.anrystar.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.util.AppHelper;

public class SetRimiStepsActivity extends BaseActivity implements OnClickListener {
	private String[] stepTexts; 
	private int[] stepPics;
	private TextView mobileInfoText;
	private LinearLayout stepsLayout;
	private Button notSetButton;
	private Button goSetButton;
	private TextView setTipText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_rimi_steps);
		stepTexts = getResources().getStringArray(R.array.set_rimi_steps);
		stepPics = new int[] {R.drawable.img_mi_step1, R.drawable.img_mi_step2, R.drawable.img_mi_step3, R.drawable.img_mi_step4, R.drawable.img_mi_step5};
		mobileInfoText = (TextView) findViewById(R.id.tv_mobile_info);
		stepsLayout = (LinearLayout) findViewById(R.id.ll_set_rimi_steps);
		notSetButton = (Button) findViewById(R.id.bt_not_set);
		goSetButton = (Button) findViewById(R.id.bt_go_set);
		setTipText = (TextView) findViewById(R.id.tv_set_tip_mobile);
		notSetButton.setOnClickListener(this);
		goSetButton.setOnClickListener(this);
		showSteps();
	}
	
	/**
	 * 显示步骤
	 */
	private void showSteps() {
		String model = Build.MODEL;
		mobileInfoText.setText("本手机是：" + model);
		// Must run before the loop, since it may replace stepPics with the Huawei set.
		adjustForHuawei();
		// The texts decide the count, so the string array must hold no more than the five images;
		// a sixth text would index past stepPics.
		for (int i = 0; i < stepTexts.length; i++) {
			View view = View.inflate(this, R.layout.set_rimi_steps_item, null);
			TextView stepText = (TextView) view.findViewById(R.id.tv_step);
			ImageView stepPic = (ImageView) view.findViewById(R.id.iv_step);
			stepText.setText(stepTexts[i]);
			stepPic.setImageResource(stepPics[i]);
			this.stepsLayout.addView(view);
		}
	}

	/**
	 * 适配华为
	 */
	private void adjustForHuawei() {
		// Case-insensitive substring test on the model name; other models keep the default images
		// and tip text.
		if (Build.MODEL.toLowerCase().contains("huawei")) {
			setTipText.setText(R.string.set_tip_mobile_huawei);
			stepPics = new int[] { R.drawable.img_huawei_step1,
					R.drawable.img_huawei_step2, R.drawable.img_huawei_step3,
					R.drawable.img_huawei_step4, R.drawable.img_huawei_step5 };
		}

	}

	@Override
	public void onClick(View v) {
		vibrateIfEnabled();
		switch (v.getId()) {
		case R.id.bt_not_set:
			finish();
			break;
		case R.id.bt_go_set:
			AppHelper.launchApp(this, "com.android.settings");
			break;
		}

	}
}
