package com.calreria.wejumppro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;

/**
 * The main screen: a TabHost (android.R.id.tabhost) with the Home, ResumeList and Mine tabs, each
 * a container its fragment is added to, switched from the bar of tab labels at the bottom. The
 * extra "exit"=1 closes it.
 */
public class MainTabActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TabHost tabHost;
    private ViewGroup tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (exitRequested(getIntent())) {
            return;
        }
        setContentView(R.layout.activity_tab);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabBar = (ViewGroup) findViewById(R.id.tab_bar);
        addTab("home", R.string.tab_home, R.id.tab_home, null);
        addTab("resume_list", R.string.tab_resume_list, R.id.tab_resume_list, null);
        addTab("mine", R.string.tab_mine, R.id.tab_mine, null);
        selectTab(0);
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
     * One tab showing the container containerId, with fragment (if any) added to it, and its
     * label in the tab bar.
     */
    private void addTab(String tag, int labelRes, int containerId, Fragment fragment) {
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(labelRes)).setContent(containerId));
        TextView label = (TextView) getLayoutInflater().inflate(R.layout.tab_item_view, tabBar, false);
        label.setText(labelRes);
        label.setOnClickListener(this);
        tabBar.addView(label);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commit();
        }
    }

    private void selectTab(int index) {
        tabHost.setCurrentTab(index);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        selectTab(tabBar.indexOfChild(v));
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
