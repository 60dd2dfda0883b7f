/*
 * Phone-number login screen using an SMS code. The send-code button validates the number, requests
 * a code and runs a 59-to-0 countdown driven by delayed handler messages, keeping the button
 * unclickable until it ends. The login button validates both fields, remembers the number in
 * pendingPhone and starts a chain in onSuccess: a Token triggers a ConfigRequest, the ConfigEntity
 * triggers an EntInfoRequest, and the EntInfoEntity finishes login. A non-cancelable progress
 * dialog spans the whole chain, and dismissing it removes the last request.
 */
package com.calreria.wejumppro.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calreria.wejumppro.BaseActivity;
import com.calreria.wejumppro.MainTabActivity;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.component.protocol.request.ConfigRequest;
import com.calreria.wejumppro.component.protocol.request.EntInfoRequest;
import com.calreria.wejumppro.component.protocol.request.NLoginRequest;
import com.calreria.wejumppro.component.protocol.request.SendSmsReq;
import com.calreria.wejumppro.entity.ConfigEntity;
import com.calreria.wejumppro.entity.EntInfoEntity;
import com.calreria.wejumppro.entity.Token;
import com.calreria.wejumppro.protocol.RequestManager;
import com.calreria.wejumppro.util.AppUtils;
import com.calreria.wejumppro.util.Logger;

public class LoginActivity extends BaseActivity implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * The same view as btn_send_code; its text and clickability show the countdown.
     */
    TextView sendCodeButton;
    EditText phoneInput, codeInput;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }
    
    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.phone);
        codeInput = (EditText) findViewById(R.id.phoneVerifyCode);
        findViewById(R.id.btn_send_code).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        sendCodeButton = ((TextView) findViewById(R.id.btn_send_code));
        sendCodeButton.setOnClickListener(this);
        setProgressDismissListener(this);
    }

    @Override
    public int handleCode(Object... args) {
        return 0;
    }

    @Override
    public void onError(String error, int code, int type) {
        dismissProgress();
        showToast(error);
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        // A null response ends the chain, and only the progress is closed.
        if(baseResponse == null) {
            dismissProgress();
        } else if (baseResponse instanceof Token) { // 登录
            Token token = (Token) baseResponse;
            // A token with a value is cached together with the phone saved by attemptLogin, and
            // config is fetched next. An empty token stops the chain with an error toast.
            if (!TextUtils.isEmpty(token.token)) {
                token.phone = pendingPhone;
                token.saveToCache();
                sendRequest(new ConfigRequest(this));
                Logger.debug("vktan", "Login sendreq ConfigReq ");
            } else {
                dismissProgress();
                showToast("请求失败!");
            }
        } else if (baseResponse instanceof ConfigEntity) {
            ConfigEntity config = (ConfigEntity) baseResponse;
            // Config is cached before the enterprise info request goes out.
            config.saveCacheData();
            sendRequest(new EntInfoRequest(this));
            Logger.debug("vktan", "Login sendreq EntInfoReq ");
        }else if (baseResponse instanceof EntInfoEntity) {
            // Last step of the chain: the progress closes here and not at the earlier steps.
            dismissProgress();
            EntInfoEntity entInfoEntity = (EntInfoEntity) baseResponse;
            entInfoEntity.saveCacheData();
            onLoginSuccess();
        }
    }

    @Override
    public void onEvent(Event event) {
        
    }
    
    private void onLoginSuccess() {
        Event e = new Event();
        // Posts event 100003 keyed LOGIN_REGISTER_RESUALT, then opens the main tabs and finishes,
        // so this screen leaves the back stack.
        e.code = 100003;
        e.key = "LOGIN_REGISTER_RESUALT";
        WeJumpProApp.instance.postEvent(e);
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The phone text has its formatting stripped, and the code is trimmed before
                // validation.
                attemptLogin(AppUtils.stripPhoneFormat(phoneInput.getText().toString()),codeInput.getText().toString().trim());
                break;

            case R.id.btn_send_code:
                onSendCodeClick();
                break;
        }
    }
    
    private void attemptLogin(String phone, String code) {
        if (validateInput(phone, code)){
            // pendingPhone is set before sending so the Token handler can attach it to the cached
            // token.
            pendingPhone = phone;
            sendRequest(new NLoginRequest(this, phone,code,0));
            showProgress("正在登录...");
            // The user cannot cancel the progress while the login chain runs.
            setProgressCancelable(false);
        }
    }
    
    private boolean validateInput(String phone, String code) {
        boolean passed = false;
        if (!AppUtils.isValidPhone(AppUtils.stripPhoneFormat(phone))){
            showToast("请输入有效的手机号码！");
        } else if (!TextUtils.isDigitsOnly(code) || TextUtils.isEmpty(code)) {
            showToast("请输入有效的验证码！");
        } else {
            passed = true;
        }
        return passed;
    }
    
    private void onSendCodeClick() {
        String phone = AppUtils.stripPhoneFormat(phoneInput.getText().toString());
        if (!AppUtils.isValidPhone(phone)){
            showToast("请输入有效的手机号码！");
            return;
        }
        codeInput.requestFocus();
        startCountdown(phone);
    }
    
    protected void startCountdown(String phone){
        // The SMS request goes straight to RequestManager with null in place of this activity. The
        // countdown starts at once, without waiting for any reply.
        RequestManager.getInstance().sendRequest(new SendSmsReq(null, phone));
        updateCountdown(0, 59);
        sendCodeButton.setClickable(false);
    }
    
    private String pendingPhone;
    
    /**
     * Type 0 shows the seconds left and schedules message 700 one second later, carrying the count
     * in arg2. Type 1 restores the button label and makes the button clickable again.
     */
    private void updateCountdown(int type, int countdown) {
        if (type == 0) {
            sendCodeButton.setText(countdown + "s");
            Message msg = handler.obtainMessage(700);
            msg.arg1 = 0; // type 0 msg
            msg.arg2 = countdown;
            handler.sendMessageDelayed(msg, 1000);
        } else if (type == 1) {
            sendCodeButton.setText(getString(R.string.get_code));
            sendCodeButton.setClickable(true);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 700:
                int countdown = msg.arg2;
                int type = 0;
                if (msg.arg1 == 0) {
                    // Each tick subtracts one: 59 shows first, then 58 down to 0, and the tick
                    // that reaches -1 switches to type 1. The button therefore unlocks about 60
                    // seconds after the click.
                    countdown -= 1;
                    msg.arg2 = countdown;
                    if (countdown < 0) {
                        type = 1; // 停止倒计时
                    }
                } else {
                    // Any message 700 whose arg1 is not 0 ends the countdown directly.
                    type = 1; // 停止倒计时
                }
                updateCountdown(type, countdown);
                break;
        }
        // Every message is still passed to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires whenever the progress dialog closes, dropping the request given by
        // getLastRequestId.
        removeRequest(getLastRequestId());
    }
    
}
