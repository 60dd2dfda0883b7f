/*
 * Routes a tap on a push notification through an invisible activity: each time it resumes, it
 * reads the clicked push from XGPushManager and parses the JSON custom content into url, isXrg,
 * tab and resume_status. It stores these values in shared preferences and posts them as an app
 * event. When the main screen is not alive, it also passes them to MainTabActivity. Every path
 * ends in finish(). A launch with FLAG_ACTIVITY_TASK_ON_HOME ignores the push and only opens
 * MainTabActivity.
 */
package com.calreria.wejumppro.xg;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.calreria.wejumppro.MainTabActivity;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.util.AppUtils;
import com.calreria.wejumppro.util.Logger;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *<p>文件描述：信鸽推送处理修复</p>
 */
public class XgFixActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 窗口设为完全透明
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        // Alpha 0 hides the window completely, so the user only sees the screen this activity
        // opens, or the one beneath it.
        winParams.alpha = 0f;
        getWindow().setAttributes(winParams);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The push is handled on every resume. Because onNewIntent does not call setIntent,
        // getIntent() keeps returning the intent that first created the activity.
        handlePushClick();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        Logger.log(" fix onNewIntent");
    }
    
    /**
     * 处理推送信息。
     */
    private void handlePushClick() {
        Logger.log("xgfix");
        String onClickUrl = null;
        // These defaults are kept only when the custom content is empty. In that case url stays
        // null and resumeStatus stays -1, unlike the 0 that optInt gives when the JSON lacks
        // resume_status.
        int isXrg = 0;
        String tab = "0";
        int resumeStatus = -1;


        boolean isTaskOnHome;
        isTaskOnHome = ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_TASK_ON_HOME) != 0);
        if (isTaskOnHome) {
            Intent myIntent = new Intent(this,MainTabActivity.class);
            startActivity(myIntent);
            finish();
            return;
        } else {

            // This is null when no notification click started the activity; nothing is then stored
            // or posted before finishing.
            XGPushClickedResult clickedResult = XGPushManager.onActivityStarted(this);
            if (clickedResult != null) {
                String customContent = clickedResult.getCustomContent();
                clickedResult.getTitle();

                if (customContent != null && customContent.length() != 0) {

                    try {
                        JSONObject obj = new JSONObject(customContent);
                        // getString throws when "url" is missing or null, so the catch below
                        // treats that payload the same as malformed JSON.
                        onClickUrl = obj.getString("url");
                        isXrg = obj.optInt("isXrg",0);
                        tab = obj.optString("tab","0");
                        resumeStatus = obj.optInt("resume_status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tab = null;
                    }

                }
                
                // The login check runs before the null-tab check, so a logged-out user gets the
                // toast even for a malformed payload.
                if (!WeJumpProApp.isLoggedIn()){
                    Toast.makeText(getApplicationContext(), R.string.message_not_log, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                
                if(tab == null){
                    finish();
                    return;
                }

                // All four values are stored as strings; for example, isXrg 1 and resume_status 0
                // become "1" and "0". commit() writes them synchronously before the event is
                // posted.
                SharedPreferences.Editor pushPrefs = AppUtils.editPrefs(getApplicationContext(), CacheKeys.xgPushClickNameKey);
                pushPrefs.putString(CacheKeys.xgPushClickUrlKey,onClickUrl);
                pushPrefs.putString(CacheKeys.xgPushClickIsXrgKey,""+isXrg);
                pushPrefs.putString(CacheKeys.xgPushClickTabKey,tab);
                pushPrefs.putString(CacheKeys.xgPushClickResumeStatusKey,""+resumeStatus);
                pushPrefs.commit();

                Map<String, String> extras = new HashMap<String, String>();
                extras.put("url",onClickUrl);
                extras.put("isXrg",""+isXrg);
                extras.put("tab",tab);
                extras.put("resume_status",""+resumeStatus);
                Event event = new Event();
                event.key = "back2main";
                event.code = 100020;
                event.data = extras;
                WeJumpProApp.instance.postEvent(event);

                // MainTabActivity is started directly only while the main screen is not alive, with
                // the values in a "back2Main" bundle; CLEAR_TOP drops activities above an existing
                // instance.
                if (!WeJumpProApp.instance.mainScreenAlive){
                    Intent myIntent = new Intent(this,MainTabActivity.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle data = new Bundle();
                    data.putString("url", onClickUrl);
                    data.putString("isXrg", "" + isXrg);
                    data.putString("tab",tab);
                    data.putString("resume_status",""+resumeStatus);
                    myIntent.putExtra("back2Main", data);
                    startActivity(myIntent);
                }


            }
            finish();
        }
    }
    
    
}
