/*
 * Screen that sends typed text as feedback and also treats certain texts as developer commands. On
 * creation it fills informational fields: the current host, build details from package data and
 * the channel name. The submit button runs onRightButtonClick, which sends the text to Logger's
 * command handling, a database export, a host switch or a FeedbackRequest. Only the
 * FeedbackRequest goes through sendRequest, and the progress shown before it is closed in
 * onSuccess or onError. A successful host switch also wipes stored records and resume-timeout
 * preferences and posts an event.
 */
package com.calreria.wejumppro.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calreria.wejumppro.BaseTitleActivity;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.component.protocol.request.FeedbackRequest;
import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.entity.AppInitEntity;
import com.calreria.wejumppro.entity.EntFeedbackEntity;
import com.calreria.wejumppro.protocol.RequestManager;
import com.calreria.wejumppro.util.AppUtils;
import com.calreria.wejumppro.util.CompanyDbManager;
import com.calreria.wejumppro.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class EntFeedBackActivity extends BaseTitleActivity {

    /**
     * Held as a field for the package manager, package name and preferences lookups below; it is
     * the activity itself.
     */
    Context context = this; 
    
    EditText feedbackInput;
    EditText buildInfoInput;
    TextView hiddenLabel;
    TextView channelNameView;
    TextView environmentView;
    
    @Override
    public void onSuccess(BaseResponse baseResponse) {
        // The cast assumes every success here answers the FeedbackRequest, which is the only
        // request this screen sends through sendRequest.
        onFeedbackSuccess((EntFeedbackEntity) baseResponse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_feedback);
        initViews();
    }

    @Override
    public void initViews() {
        setRightButtonIconRes(-1);
        setTitleRes(R.string.ent_feedback);
        setRightButtonIcon(-1);
        setRightButtonText(getString(R.string.submit));
        feedbackInput = (EditText) findViewById(R.id.feedbackContent);
        hiddenLabel = (TextView) findViewById(R.id.hidden_label);
        buildInfoInput = (EditText) findViewById(R.id.buildInfo);
        environmentView = (TextView) findViewById(R.id.environment_info);
        // The host label is set only when cached init data with a host map exists; otherwise it
        // keeps its layout text.
        AppInitEntity entity = (AppInitEntity) new AppInitEntity().getCacheData();
        if (entity != null && entity.mHostMap != null) {
            String ip = RequestManager.getInstance().getCurrentIp();
            // Shows the current address from index 8 on. A null address, or one of 8 characters or
            // fewer, is shown unchanged, and null prints as the word null.
            if (ip != null && ip.length() > 8) {
                ip = ip.substring(8);
            }
            environmentView.setText("当前环境:"+ip);
        }
        buildInfoInput.setText(getBuildInfo());
        hiddenLabel.setVisibility(View.GONE);
        
        channelNameView = (TextView) findViewById(R.id.channelName);
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // The channel name comes from the application meta-data; if the package lookup fails,
            // the label keeps its layout text.
            String channelName = ai.metaData.getString("UMENG_CHANNEL");
            channelNameView.setText("友盟渠道名: "+channelName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds four key = value lines separated by newlines: release time, version code, version
     * name and package name. Both package lookups run before anything is appended, so a
     * NameNotFoundException yields an empty string.
     */
    public String getBuildInfo() {
        StringBuffer sBuffer = new StringBuffer();
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String releaseTime = ai.metaData.getString("releaseTime");
            // The literal text xxxtime is removed wherever it appears in the stored value.
            releaseTime = releaseTime.replace("xxxtime", "");
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            sBuffer.append("releaseTime = " + releaseTime + "\n");
            sBuffer.append("versionCode = " + info.versionCode + "\n");
            sBuffer.append("versionName = " + info.versionName + "\n");
            sBuffer.append("packageName = " + info.packageName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return sBuffer.toString();
    }
    
    @Override
    public int handleCode(final Object... args) {
        return 0;
    }

    @Override
    public void onError(String error, int code, int type) {
        dismissProgress();
        showToast(error);
    }

    public void onFeedbackSuccess(EntFeedbackEntity entity) {
        // Progress is closed and the keyboard hidden before the screen finishes.
        dismissProgress();
        AppUtils.hideKeyboard(this);
        showToastById(R.string.feedback_success);
        finish();
    }

    @Override
    public void onLeftButtonClick(View v) {
        AppUtils.hideKeyboard(EntFeedBackActivity.this);
        finish();
    }

    @Override
    public void onBindTextView(TextView view) {
    }

    @Override
    public void onRightButtonClick(View v) {
        // Checks run in this order: empty, logger command, export, then host key. Text caught by
        // an earlier check never reaches a later one. Text matching none of them is sent as
        // feedback.
        String content = feedbackInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToastById(R.string.tip_feedback_content_empty);
        } else if (Logger.isCommand(content)) {
            Logger.handleCommand(content);
        } else if (!handleExportCommand(content)) {
            if (RequestManager.getInstance().isHostKey(content)) {
                // On success the label shows the typed key with the ntk@ prefix removed, so
                // ntk@abc shows abc, and switchEnvironment then clears local data; on failure only
                // a toast appears.
                boolean isSuccess = RequestManager.getInstance().switchHost(content);
                if (isSuccess) {
                    showToast("切换成功！");
                    environmentView.setText("当前环境:"+content.replace("ntk@", ""));
                    switchEnvironment();
                } else {
                    showToast("切换失败！");
                }
            } else {
                // The progress shown here stays until onSuccess or onError closes it.
                showProgress(getString(R.string.feedback_sending));
                sendRequest(new FeedbackRequest(this, content));
            }
        }
    }

    @Override
    public void onEvent(Event event) {
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * Deletes all rows of the record table and clears the resume-timeout preferences with a
     * synchronous commit. Only then does it post event 100015 under key PUSH, with an empty map as
     * data.
     */
    private void switchEnvironment() {
        WeJumpProApp.instance.getDao().getRecordDao().deleteAll();
        AppUtils.getPrefs(context, CacheKeys.resumeTimeoutNameKey).edit().clear().commit();
        Map data = new HashMap();
        Event event = new Event();
        event.code = 100015;
        event.key = "PUSH";
        event.data = data;
        WeJumpProApp.instance.postEvent(event);
    }
    
    // Exports the company database when the input starts with "export@"
    private boolean handleExportCommand(String content) {
        boolean isExport = false;
        // Matching ignores case because the input is lowercased, so EXPORT@del counts as an export
        // too.
        String export = content.toLowerCase();
        String exportPrefix = "export@".toLowerCase();
        if (export != null && export.startsWith(exportPrefix)) {
            // Deletion is requested only when the text after the prefix is exactly del in any
            // case, for example export@DEL. Any other suffix, including none, exports without
            // deleting, and the text is still treated as consumed.
            boolean isDelete = export.replace("export@", "").equals("del");
            CompanyDbManager.exportCompanyDb(this, isDelete);
            isExport = true;
        }
        return isExport;
    }
}
