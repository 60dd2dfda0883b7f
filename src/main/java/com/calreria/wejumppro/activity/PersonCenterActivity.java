/*
 * Profile screen showing the user's enterprise info: name, phone, verification state and company
 * fields. On creation it reads the cached EntInfoEntity for the hashed uid and draws it at once,
 * then calls the base postDelayedMessage. handleCode sends an EntInfoRequest, and updateView draws
 * each successful reply and writes it back to the cache. The rows open the verification form, the
 * about page or the feedback screen. Returning from the form with RESULT_OK schedules another base
 * delayed message without re-reading the cache.
 */
package com.calreria.wejumppro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calreria.wejumppro.BaseTitleActivity;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.component.protocol.request.EntInfoRequest;
import com.calreria.wejumppro.entity.AuthInfoEntity;
import com.calreria.wejumppro.entity.EntInfoEntity;
import com.calreria.wejumppro.protocol.RequestManager;

public class PersonCenterActivity extends BaseTitleActivity implements View.OnClickListener {

    TextView nameView, phoneView, authView;
    TextView cpNameView, cpEmailView, cpPositionView;
    View authDivider;
    /**
     * The last entity drawn, whether it came from the cache or from a reply.
     */
    EntInfoEntity entInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center);
        initViews();
        // Goes through the override below, so cached data is drawn before the base delayed message
        // is posted.
        postDelayedMessage(null, 5);
    }
    
    @Override
    public void postDelayedMessage(String callee, long delayMillis) {
        // If the cache yields null, updateView leaves the views as laid out.
        entInfo = (EntInfoEntity) EntInfoEntity.getCacheData(EntInfoEntity.class, WeJumpProApp.getHashedUid());
        updateView(entInfo);
        super.postDelayedMessage(callee, delayMillis);
    }
    
    @Override
    public void initViews() {
        setRightButtonIcon(-1);
        nameView = (TextView) findViewById(R.id.name);
        phoneView = (TextView) findViewById(R.id.phone);
        authView = (TextView) findViewById(R.id.auth);
        // Disabled until an entity has been drawn; updateView enables it.
        authView.setEnabled(false);
        cpNameView = (TextView) findViewById(R.id.product);
        cpEmailView = (TextView) findViewById(R.id.email);
        cpPositionView = (TextView) findViewById(R.id.productPosition);
        authDivider = findViewById(R.id.verify_divider);
        authDivider.setVisibility(View.GONE);
        findViewById(R.id.btn_auth_apply).setOnClickListener(this);
        findViewById(R.id.about_us).setOnClickListener(this);
        findViewById(R.id.ent_feedback).setOnClickListener(this);
    }
    
    @Override
    public int handleCode(final Object... args) {
        return RequestManager.getInstance().sendRequest(new EntInfoRequest(this));
    }

    public void updateView(BaseResponse baseResponse) {
        if (baseResponse != null) {
            EntInfoEntity entInfo = (EntInfoEntity) baseResponse;
            // Also re-saves the cached copy read in postDelayedMessage; a server reply replaces it
            // in the cache.
            entInfo.saveCacheData();
            this.entInfo = entInfo;
            nameView.setText(entInfo.name);
            phoneView.setText(entInfo.phone);
            authView.setText(entInfo.authStr+" ");
            authView.setEnabled(true);
            int visibility = View.GONE;
            // Assumes profile is set on every entity drawn. Not-yet and pending states share one
            // color, rejected uses the warning color, and the divider shows only when passed. An
            // unknown state keeps the current color and hides the divider.
            switch (entInfo.profile.userState) {
                case AuthInfoEntity.STATE_YET:
                    authView.setTextColor(getResources().getColor(R.color.header_bg));
                    break;
                case AuthInfoEntity.STATE_ING:
                    authView.setTextColor(getResources().getColor(R.color.header_bg));
                    break;
                case AuthInfoEntity.STATE_PASS:
                    authView.setTextColor(getResources().getColor(R.color.tip_color));
                    visibility = View.VISIBLE;
                    break;
                case AuthInfoEntity.STATE_REJECT:
                    authView.setTextColor(getResources().getColor(R.color.warning_hint_color));
                    break;
                default :
                    break;
            }
            authDivider.setVisibility(visibility);
            cpNameView.setText(entInfo.profile.cpName);
            cpEmailView.setText(entInfo.profile.cpEmail);
            cpPositionView.setText(entInfo.profile.cpPosition);
        }
    }
    
    @Override
    public void onError(String error, int code, int type) {
        // Errors only show a toast; the views keep whatever was drawn before.
        showToast(error);
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        updateView(baseResponse);
    }

    @Override
    public void onLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onBindTextView(TextView view) {
        
    }

    @Override
    public void onRightButtonClick(View v) {
        
    }

    @Override
    public void onEvent(Event event) {
        
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.action_person_center);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_auth_apply:
                intent =  new Intent(this, AuthInfoActivity.class);
                // Request code 100 is matched in onActivityResult, and the early return skips the
                // plain startActivity below.
                startActivityForResult(intent, 100);
                return;
            case R.id.about_us:
                intent = new Intent(this, AboutUsActivity.class);
                break;
            case R.id.ent_feedback:
                intent = new Intent(this, EntFeedBackActivity.class);
                break;
        }
        // Null when the clicked id matches no case.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Calls the base method directly, so the override's cache read and redraw are skipped.
            super.postDelayedMessage(null, 1);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
