/*
 * Shows a share screen whose button clicks go to a SaveQrClickListener bound to this activity. An
 * event with code 100020 and this screen's session tag finishes it 600 ms later through handler
 * message 200; other events and codes are ignored.
 */
package com.calreria.wejumppro.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.calreria.wejumppro.BaseTitleActivity;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;

import java.io.FileOutputStream;

public class AppShareActivity extends BaseTitleActivity{
    String qrCodeFileName = "zhaopin_qrcode.png";
    FileOutputStream outputStream;
    /**
     * This path is built once at class load from the external storage root, with a trailing slash
     * so a file name can be appended.
     */
    static final String downloadDir = Environment.getExternalStorageDirectory() + "/zhaopinDownload/";
    private TextView shareButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base setContentView calls initViews, which finds and wires the share button here.
        setContentView(R.layout.activity_appshare);
    }

    @Override
    public void onLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onBindTextView(TextView tvTitle) {
    }

    @Override
    public void onRightButtonClick(View v) {
    }

    @Override
    public int handleCode(Object... args) {
        return 0;
    }

    @Override
    public void onError(String errorMsg, int code, int requestType) {
    }

    @Override
    public void onSuccess(BaseResponse responseData) {
    }

    @Override
    public void onEvent(Event event) {

        // Events tagged for another session are dropped.
        if (event == null || !event.tag.equals(sessionTag))
            return;
        switch (event.code) {
        case 100020:
            handler.sendEmptyMessageDelayed(200, 600);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 200:
            finish();
            // Returning true here skips the base handler for message 200.
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void initViews() {
        shareButton = (TextView) findViewById(R.id.btn_app_share_click);
        shareButton.setOnClickListener(new SaveQrClickListener(this));
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.app_share);
    }

}
