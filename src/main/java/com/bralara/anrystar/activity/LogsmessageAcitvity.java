/*
 * Shows the call history for one phone number, passed as the "num" extra, with the contact's name
 * and a default round photo. onCreate binds the views and loads the logs, then sends message 0 to
 * a handler built with this activity. onStart resolves the display name and shows the save button
 * only for numbers that match no contact. Buttons place a call, open a new message, open the
 * contact editor for a result, or ask before deleting every log entry for the number. A RESULT_OK
 * from the editor reloads the logs.
 */
package com.bralara.anrystar.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.adapter.CallLogAdapter;
import com.bralara.anrystar.domain.CallLogBean;
import com.bralara.anrystar.util.ContactQueries;
import com.bralara.anrystar.util.CountryCodeUtil;
import com.bralara.anrystar.util.ImageUtils;
import com.bralara.anrystar.util.SystemDataUtil;

import java.util.List;

public class LogsmessageAcitvity extends BaseActivity implements View.OnClickListener {

    public static int defaultMode = 1;
    ListView logList;
    String phoneNumber;
    Context context;
    String contactName;
    CallLogAdapter adapter;
    List<CallLogBean> callLogs;
    private TextView nameView;
    private ImageView contactPhoto;
    private Button callButton;
    private Button smsButton;
    private Button backButton;
    private Button saveButton;
    private Button deleteButton;
    private int contactId;

    private Handler handler = new LogsMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logsmessage);
        bindViews();
        loadCallLogs();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        context = this;
        logList = (ListView) findViewById(R.id.logsmesslist);
        nameView = (TextView) findViewById(R.id.getname);
        contactPhoto = (ImageView) findViewById(R.id.contacta);
        // The default picture is decoded and rounded once, at bind time.
        Bitmap dbitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.bg_photo_default);
        contactPhoto.setImageBitmap(ImageUtils
                .roundBitmap(dbitmap));
        callButton = (Button) findViewById(R.id.call);
        backButton = (Button) findViewById(R.id.backs);
        smsButton = (Button) findViewById(R.id.logs_sms);
        saveButton = (Button) findViewById(R.id.savecontact);
        deleteButton = (Button) findViewById(R.id.deletes);
        // The number may be null or blank; onStart handles that case with a placeholder name.
        phoneNumber = getIntent().getStringExtra("num");

        deleteButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
    }

    private void loadCallLogs() {
        // The query runs on the calling thread, and empty message 0 then tells the handler that
        // callLogs has been refreshed.
        callLogs = SystemDataUtil.getCallLogs(context, phoneNumber);
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A null or whitespace-only number shows the unknown label and leaves the save button in
        // its layout state.
        if (phoneNumber == null || phoneNumber.trim().equals("")) {
            Log.d("cflg", "textnum未知号码");
            nameView.setText("未知号码");
        } else {
            // When no contact matches, contactName falls back to the number itself. The check
            // below relies on that: for "10086" with no contact, the name equals the number, so
            // save is shown; a matched name differs, so save is hidden.
            contactName = ContactQueries.getNameByPhone(context, phoneNumber);
            if (contactName != null) {
                nameView.setText(contactName);
            } else {
                contactName = phoneNumber;
                Log.d("cflg", "contactsname = textnum;" + phoneNumber);
            }
            // phoneNumber cannot be null in this branch, so the test comes down to whether the
            // name differs from the number.
            if (phoneNumber == null || !phoneNumber.equals(contactName)) { // 如果号码在通讯录中
                saveButton.setVisibility(View.GONE);
            } else {
                saveButton.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only notifies the existing adapter; fresh data comes from the reload in
        // onActivityResult.
        Log.d("cflg", "onRestart编辑后更新数据  callLogmess" + callLogs.size());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            Log.d("cflg", "onRestart notifyDataSetChanged   callLogmess");
        }

    }

    @Override
    public void onClick(View v) {
        vibrateIfEnabled();
        switch (v.getId()) {
            case R.id.backs:
                Log.d("cflg", "单个号码通话记录的返回按钮");
                finish();
                break;
            case R.id.call:
                // ACTION_CALL places the call at once, which needs the call permission.
                startActivity(new Intent(Intent.ACTION_CALL, Uri
                        .fromParts("tel", phoneNumber, null)));
                break;
            case R.id.savecontact:
                Intent addintent = new Intent(this, EditedContactsActivity.class);
                // 向编辑页面传递联系人id
                addintent.putExtra("contactId", contactId);
                Log.d("cflg", "单个号码通话contactsname钮" + contactName + "textnum"
                        + phoneNumber);
                addintent.putExtra("contactmessnumb", phoneNumber);
                // Request code 1 is the one matched in onActivityResult to reload the logs.
                startActivityForResult(addintent, 1);
                break;
            case R.id.deletes:
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setMessage(context.getResources().getString(
                        R.string.sure_to_deletelog));
                b.setIcon(android.R.drawable.ic_dialog_alert);
                b.setTitle(context.getResources().getString(R.string.delete));
                b.setPositiveButton(
                        context.getResources().getString(R.string.sure),
                        new LogsDeleteConfirmListener(this)
                );
                b.setNegativeButton(
                        context.getResources().getString(R.string.cancel),
                        new LogsCancelListener(this)
                );
                b.create().show();

                break;
            case R.id.logs_sms:
                Intent intent = new Intent(this, NewMessageActivity.class);
                intent.putExtra("send_to_address", phoneNumber);
                startActivity(intent);
                // This screen closes after opening the new message, so going back from there skips
                // these logs.
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 删除所有该人的通话记录
     */
    final void deleteCallLogs(String address) {

        Log.d("cflg", "删除呼叫记录:--------" + address);
        // Removes the entries of address itself and of address after a +86 or 0086 country code.
        // For example, "10086" matches "10086" and "+8610086", not "12510086". An empty (private)
        // address matches no row.
        if (address == null || address.length() == 0) {
            return;
        }
        // The three placeholders need exactly three values from withCountryCodes; deleting through
        // the CallLog provider needs the write-call-log permission.
        getContentResolver().delete(
                CallLog.Calls.CONTENT_URI,
                android.provider.CallLog.Calls.NUMBER + " in (?, ?, ?)",
                CountryCodeUtil.withCountryCodes(address));
    }

    /**
     * 从编辑页面返回，如果需要更新数据则重新从数据库中取数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Only request 1, sent by the save button, is handled; other request codes are
            // ignored.
            case 1:
                Log.d("cflg", " resultCode=====" + resultCode);
                // Only RESULT_OK triggers a fresh read; any other result leaves the list as it is.
                if (resultCode == RESULT_OK) {
                    Log.d("cflg", "getData REQUEST_CONTACT_LOGSMESS-1");
                    loadCallLogs();

                }
                break;
        }
    }

}
