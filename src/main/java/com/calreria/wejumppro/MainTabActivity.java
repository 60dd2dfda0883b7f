package com.calreria.wejumppro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TabHost;

import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;

/**
 * The main screen: a TabHost (android.R.id.tabhost) with the Home, ResumeList and Mine tabs,
 * each a container its fragment is added to. The extra "exit"=1 closes it.
 */
public class MainTabActivity extends BaseFragmentActivity {

    private TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (exitRequested(getIntent())) {
            return;
        }
        setContentView(R.layout.activity_tab);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        addTab("home", R.string.tab_home, R.id.tab_home, null);
        addTab("resume_list", R.string.tab_resume_list, R.id.tab_resume_list, null);
        addTab("mine", R.string.tab_mine, R.id.tab_mine, null);
        WeJumpProApp.instance.setReady(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        exitRequested(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WeJumpProApp.instance.setReady(false);
    }

    private boolean exitRequested(Intent intent) {
        if (intent != null && intent.getIntExtra("exit", 0) == 1) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * One tab showing the container containerId, with fragment (if any) added to it.
     */
    private void addTab(String tag, int labelRes, int containerId, Fragment fragment) {
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(labelRes)).setContent(containerId));
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commit();
        }
    }

    @Override
    public void onSuccess(BaseResponse response) {
    }

    @Override
    public void onError(String errorMsg, int code, int requestType) {
    }

    @Override
    public int handleCode(Object... args) {
        return 0;
    }
}
