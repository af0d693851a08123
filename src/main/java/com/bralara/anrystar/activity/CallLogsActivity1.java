/*
 * Shows the device call log with a twelve-key dialpad laid over it. initViews wires views and
 * listeners, loads DTMF sounds on a thread and sizes the dialpad's top margin and input bar. After
 * that, onCreate starts an asynchronous CallLog query, newest first, with callLogAdapter as its
 * cookie. The dialpadVisible flag is shared by showDialpad, hideDialpad and onAnimationEnd, and it
 * decides whether the container ends up GONE. Key presses append the key's tag to a number of at
 * most 12 characters and play a tone. The call button dials that number with ACTION_CALL, and a
 * list row opens LogsmessageAcitvity for a result that can trigger a reload.
 */
package com.bralara.anrystar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.util.AppSettings;
import com.bralara.anrystar.util.CallLogHelper;
import com.bralara.anrystar.util.CallLogQueryHandler;
import com.bralara.anrystar.util.CustomToast;
import com.bralara.anrystar.util.SoundPlayer;

public class CallLogsActivity1 extends BaseListActivity implements
        android.view.View.OnClickListener, android.view.View.OnLongClickListener,
        android.view.View.OnTouchListener, android.view.animation.Animation.AnimationListener
{

    /**
     * Columns requested from CallLog.Calls; queryCallLog sorts them by date DESC so the newest
     * call comes first.
     */
    private static final String CALL_LOG_PROJECTION[] = new String[] {
        "date", "number", "type", "name", "_id"
    };
    private Animation dialpadOutAnim;
    /**
     * True after showDialpad and false after hideDialpad. toggleDialpad picks its next step from
     * it, and onAnimationEnd reads it to decide on GONE.
     */
    private boolean dialpadVisible;
    private int contactsMessageId;
    private ListView callLogList;
    private CallLogAdapter callLogAdapter;
    private ImageView menuButton;
    TextView noLogsHint;
    Button dialKeyButton;
    private ImageView menuSmallButton;
    private TextView phoneNumberView;
    private View dialerLayout;
    private LinearLayout dialpadContainer;
    private Animation dialpadInAnim;
    private Button callButton;
    private ImageView backButton;
    private AppSettings settings;
    private LinearLayout inputLayout;
    /**
     * Font mode from settings; together with the screen size, it picks how initViews sizes the
     * dialpad.
     */
    private int themeStyle;
    private AudioManager audioManager;
    private CallLogQueryHandler queryHandler;
    Context context;
    /**
     * Cleared after the over-length toast so that the toast shows only once; deleteLastDigit sets
     * it back.
     */
    private boolean canAddDigit;

    public CallLogsActivity1()
    {
        audioManager = null;
        canAddDigit = true;
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.calllogs);
        initViews();
        // Runs after initViews, which creates queryHandler and callLogAdapter.
        queryCallLog();
    }

    private void initViews()
    {
        context = this;
        queryHandler = new CallLogQueryHandler(getContentResolver());
        settings = AppSettings.getInstance(context);
        callLogList = getListView();
        noLogsHint = (TextView)findViewById(R.id.hasnologlist);
        // Each down or move event on the list calls showDialpad through onTouch.
        callLogList.setOnTouchListener(this);
        // Starts with no cursor; queryCallLog passes this adapter as the query cookie.
        callLogAdapter = new CallLogAdapter(this, this, null);
        callLogList.setAdapter(callLogAdapter);

        contactsMessageId = getIntent().getIntExtra("getContactsMessageid", 0);
        dialpadContainer = (LinearLayout)findViewById(R.id.dialpad_container);

        themeStyle = settings.getFontMode();
        menuButton = (ImageView)findViewById(R.id.menub);
        menuButton.setOnClickListener(this);
        menuSmallButton = (ImageView)findViewById(R.id.menubs);
        menuSmallButton.setOnClickListener(this);
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        phoneNumberView = (TextView)findViewById(R.id.phone);
        inputLayout = (LinearLayout) findViewById(R.id.layou_input);
        phoneNumberView.setOnLongClickListener(this);
        phoneNumberView.setOnClickListener(this);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        // the twelve dial keys have consecutive view ids starting here
        for (int i = 0; i < 12; i++) {
            dialKeyButton = (Button)findViewById(0x7f0700ff + i);
            // Screens no larger than 320x480 get 35 dip key text.
            if (defaultDisplay.getHeight() <= 480 && defaultDisplay.getWidth() <= 320) {
                dialKeyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35F);
            }
            dialKeyButton.setOnClickListener(this);
        }
        callButton = (Button)findViewById(R.id.callp);
        backButton = (ImageView)findViewById(R.id.back);
        callButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        startDtmfSoundLoader();
        // Screens up to 480x853 use the fixed 124 layout for style 1 or 2 and the measured row
        // height for style 0, while larger screens always use the measured height. For example, a
        // 480x800 screen in style 2 gets 124 and a 720x1280 screen gets the row height. A 480x800
        // screen in any style other than 0, 1 or 2 keeps its inflated layout.
        if (defaultDisplay.getHeight() <= 853 && defaultDisplay.getWidth() <= 480) {
            if (themeStyle == 0) {
                adjustLayoutByMeasuredHeight();
            } else if (1 == themeStyle) {
                applyDefaultLayout();
            } else if (2 == themeStyle) {
                applyDefaultLayout();
            }
        } else {
            adjustLayoutByMeasuredHeight();
        }
    }

    /**
     * Inflates one call-log row and measures it with an unspecified size (spec 0). It then uses
     * that height both as the dialpad container's top margin and as the input bar height, so both
     * are one row tall.
     */
    private void adjustLayoutByMeasuredHeight()
    {
        View itemView = View.inflate(this, R.layout.calllog_item, null);
        itemView.measure(0, 0);
        // Copies the container's current width and height into new params; setMargins then sets
        // the top margin and zeroes the other three.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(dialpadContainer.getLayoutParams());
        int height = itemView.getMeasuredHeight();
        layoutparams.setMargins(0, height, 0, 0);
        dialpadContainer.setLayoutParams(layoutparams);
        LinearLayout.LayoutParams layoutparams1 = (LinearLayout.LayoutParams)inputLayout.getLayoutParams();
        layoutparams1.height = height;
        inputLayout.setLayoutParams(layoutparams1);
    }

    /**
     * Same two steps with a fixed 124. Both setMargins and height take pixels, so this size does
     * not scale with screen density.
     */
    private void applyDefaultLayout()
    {
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(dialpadContainer.getLayoutParams());
        layoutparams.setMargins(0, 124, 0, 0);
        dialpadContainer.setLayoutParams(layoutparams);
        LinearLayout.LayoutParams layoutparams1 = (LinearLayout.LayoutParams)inputLayout.getLayoutParams();
        layoutparams1.height = 124;
        inputLayout.setLayoutParams(layoutparams1);
    }

    private void queryCallLog()
    {
        // Token 0 with no selection; the adapter rides along as the cookie.
        queryHandler.startQuery(0, callLogAdapter, CallLog.Calls.CONTENT_URI, CALL_LOG_PROJECTION, null, null, "date DESC");
    }

    private void startDtmfSoundLoader()
    {
        (new DtmfSoundLoader(this)).start();
    }

    public void onClick(View view)
    {
        vibrateIfEnabled();
        switch (view.getId()) {
            case R.id.menubs:
                toggleDialpad();
                break;

            // Tapping the number field deletes one trailing character.
            case R.id.phone:
                phoneNumberView.requestFocus();
                deleteLastDigit();
                break;

            case R.id.dialx:
            case R.id.dialNum1:
            case R.id.dialNum2:
            case R.id.dialNum3:
            case R.id.dialNum4:
            case R.id.dialNum5:
            case R.id.dialNum6:
            case R.id.dialNum7:
            case R.id.dialNum8:
            case R.id.dialNum9:
            case R.id.dialNum0:
            case R.id.dialj:
                onDialKeyPressed(view);
                break;

            case R.id.menub:
                toggleDialpad();
                break;

            case R.id.callp:
                // An empty number does nothing.
                if (phoneNumberView.getText().toString().length() > 0) {
                    dialNumber(phoneNumberView.getText().toString());
                }
                break;

            case R.id.back:
                finish();
                break;
        }

    }
    private void toggleDialpad()
    {
        if (dialpadVisible) {
            hideDialpad();
        } else {
            showDialpad();
        }
    }

    /**
     * Plays dialpad_out and sets dialpadVisible, so onAnimationEnd then sets the container to
     * GONE. The small menu button is made visible.
     */
    public void showDialpad()
    {
        dialerLayout = findViewById(R.id.twelve_key_dialer_layout);
        dialpadOutAnim = AnimationUtils.loadAnimation(this, R.anim.dialpad_out);
        dialpadOutAnim.setAnimationListener(this);
        dialerLayout.startAnimation(dialpadOutAnim);
        menuSmallButton.setVisibility(View.VISIBLE);
        dialpadVisible = true;
    }

    /**
     * The container is made VISIBLE and the flag is cleared before the animation ends, so
     * onAnimationEnd leaves the container shown.
     */
    private void hideDialpad()
    {
        dialerLayout = findViewById(R.id.twelve_key_dialer_layout);
        dialpadInAnim = AnimationUtils.loadAnimation(this, R.anim.dialpad_in);
        dialpadInAnim.setAnimationListener(this);
        dialerLayout.startAnimation(dialpadInAnim);
        dialpadContainer.setVisibility(View.VISIBLE);
        dialpadVisible = false;
    }

    public void onAnimationStart(Animation animation)
    {

    }

    /**
     * Both animations end here. The flag at end time decides the outcome, not which animation
     * finished.
     */
    public void onAnimationEnd(Animation animation)
    {
        if (dialpadVisible && dialpadContainer != null) {
            dialpadContainer.setVisibility(View.GONE);
        }
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    /**
     * Plays the loaded sound with id i at full volume, with no loop and normal rate. It then sets
     * full volume again on the stream id that play returns.
     */
    private void playTone(int i)
    {
        if (SoundPlayer.soundPool != null) {
            SoundPlayer.soundPool.setVolume(SoundPlayer.soundPool.play(i, 1.0F, 1.0F, 0, 0, 1.0F), 1.0F, 1.0F);
        }
    }

    private void onDialKeyPressed(View view)
    {
        // Any key press makes the input bar visible with a white background.
        inputLayout.setBackgroundResource(R.color.white);
        inputLayout.setVisibility(View.VISIBLE);
        // The tag is both appended to the number and, for digit keys, parsed as the sound id.
        String s = view.getTag().toString();
        // dialx plays sound 11, and dialj and dialNum0 play sound 12. Digits 1 to 9 play the sound
        // whose id is their tag, and a tag that is not an integer falls back to 11.
        if (R.id.dialx == view.getId()) {
            playTone(11);
        } else if (R.id.dialj == view.getId()) {
            playTone(12);
        } else if (R.id.dialNum0 == view.getId()) {
            playTone(12);
        } else {
            try {
                playTone(Integer.parseInt(s));
            } catch (Exception e) {
                playTone(11);
            }
        }
        // The tone plays before this check, so keys sound even when the number is full. With 11
        // characters a press appends the 12th. At 12, the next press shows the toast once and
        // clears canAddDigit, and later presses change nothing.
        if (phoneNumberView.getText().length() < 12) {
            phoneNumberView.setText(phoneNumberView.getText().toString() + view.getTag().toString());
            return;
        }
        if (canAddDigit) {
            CustomToast.makeToast(context, "您输入的号码超过12位", Toast.LENGTH_SHORT).show();
            canAddDigit = false;
            return;
        }

    }

    private void deleteLastDigit()
    {
        // Reset even when the field is already empty, so the next over-length press shows the
        // toast again.
        canAddDigit = true;
        if (phoneNumberView.length() > 0) {
            if (phoneNumberView.length() == 1) {
                // INVISIBLE keeps the bar's space once the last character goes.
                inputLayout.setVisibility(View.INVISIBLE);
            }
            String s = phoneNumberView.getText().toString();
            phoneNumberView.setText(s.substring(0, s.length() - 1));
        }
    }

    private void dialNumber(String number)
    {
        // ACTION_CALL places the call at once, without the dialer screen in between, and it needs
        // the CALL_PHONE permission.
        Uri uri = Uri.fromParts("tel", number, null);
        startActivity(new Intent(Intent.ACTION_CALL, uri));
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // Returning false lets the list still scroll and take clicks.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN || motionevent.getAction() == MotionEvent.ACTION_MOVE) {
            showDialpad();
        }
        return false;
    }

    /**
     * The clicked row is not passed on. Request code 1 is the one onActivityResult checks.
     */
    protected void onListItemClick(ListView listview, View view, int i, long l)
    {
        super.onListItemClick(listview, view, i, l);
        Intent intent = new Intent();
        intent.setClass(this, LogsmessageAcitvity.class);
        startActivityForResult(intent, 1);
    }

    protected void onResume()
    {
        super.onResume();
        // CallLogHelper.markCallsRead runs on every resume.
        CallLogHelper.markCallsRead(this);
    }

    protected void onRestart()
    {
        super.onRestart();
    }

    public boolean onLongClick(View view)
    {
        // Clears the whole number and hides the bar. Returning false leaves the long press
        // unconsumed.
        phoneNumberView.setText("");
        inputLayout.setVisibility(View.INVISIBLE);
        return false;
    }

    /**
     * 应用主题
     */
    final void applyTheme(LinearLayout alllayout, RelativeLayout callunit, TextView nameText, TextView timeText,TextView typeText, TextView info){
        // Colors a row's views from the theme mode. Mode 0 uses the light background with a black
        // name and gray time and type, and modes 1 and 2 use their own backgrounds with white
        // text. Any other value falls back to the mode 0 look.
        int theme = settings.getThemeMode();
        if (theme == 0) {
            alllayout.setBackgroundResource(R.drawable.main_imagview_bg);
            callunit.setBackgroundResource(R.drawable.main_imagview_bg);
            nameText.setTextColor(Color.BLACK);
            timeText.setTextColor(getResources().getColor(R.color.gray));
            typeText.setTextColor(getResources().getColor(R.color.gray));
            info.setBackgroundResource(R.drawable.call_info_selector);
        } else if (1 == theme) {
            alllayout.setBackgroundResource(R.drawable.main_imagview_bg1);
            callunit.setBackgroundResource(R.drawable.main_imagview_bg1);
            nameText.setTextColor(Color.WHITE);
            timeText.setTextColor(Color.WHITE);
            typeText.setTextColor(Color.WHITE);
            info.setBackgroundResource(R.drawable.call_info_selector1);
        } else if (2 == theme) {
            alllayout.setBackgroundResource(R.drawable.main_imagview_bg2);
            callunit.setBackgroundResource(R.drawable.main_imagview_bg2);
            nameText.setTextColor(Color.WHITE);
            timeText.setTextColor(Color.WHITE);
            typeText.setTextColor(Color.WHITE);
            info.setBackgroundResource(R.drawable.call_info_selector1);
        } else {
            alllayout.setBackgroundResource(R.drawable.main_imagview_bg);
            callunit.setBackgroundResource(R.drawable.main_imagview_bg);
            nameText.setTextColor(Color.BLACK);
            timeText.setTextColor(getResources().getColor(R.color.gray));
            typeText.setTextColor(getResources().getColor(R.color.gray));
            info.setBackgroundResource(R.drawable.call_info_selector);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, from onListItemClick, is handled.
        switch(requestCode){
            case 1:
                // A plain back press also returns RESULT_CANCELED, so the log reloads then.
                if( resultCode == RESULT_CANCELED){
                    queryCallLog();
                }
                break;
            default:
                break;
        }
    }
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
