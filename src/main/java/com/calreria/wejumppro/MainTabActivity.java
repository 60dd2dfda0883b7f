/*
 * Builds three tabs. Each pairs a TabHost content container with a fragment added to it and a
 * clickable label in a separate tab bar, and the label selection is kept in step with the current
 * tab. The app is marked ready and the main screen alive for as long as this screen lives. Opened
 * pushes arrive either as an event while the screen is alive or as an intent bundle on resume.
 * Both go to back2Main, which switches the tab and posts the push again under that tab's own event
 * code.
 */
package com.calreria.wejumppro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.infolist.HomeFragment;
import com.calreria.wejumppro.infolist.MineFragment;
import com.calreria.wejumppro.infolist.ResumeListFragment;

/**
 * The main screen: a TabHost (android.R.id.tabhost) with the Home, ResumeList and Mine tabs, each
 * a container its fragment is added to, switched from the bar of tab labels at the bottom. The
 * extra "exit"=1 closes it.
 */
public class MainTabActivity extends BaseFragmentActivity implements View.OnClickListener {

    /** The back2main codes the Home, ResumeList and Mine fragments listen for, by tab. */
    private static final int[] BACK2MAIN_CODES = {100023, 100022, 100021};

    private TabHost tabHost;
    private ViewGroup tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already built the delegate and subscribed the events, so teardown in
        // onDestroy still works after this early finish.
        if (exitRequested(getIntent())) {
            return;
        }
        setContentView(R.layout.activity_tab);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup is required on a TabHost found by id before addTab is called.
        tabHost.setup();
        tabBar = (ViewGroup) findViewById(R.id.tab_bar);
        addTab("home", R.string.tab_home, R.id.tab_home, new HomeFragment());
        addTab("resume_list", R.string.tab_resume_list, R.id.tab_resume_list, new ResumeListFragment());
        addTab("mine", R.string.tab_mine, R.id.tab_mine, new MineFragment());
        selectTab(0);
        WeJumpProApp.instance.setReady(true);
        WeJumpProApp.instance.mainScreenAlive = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so onResume reads its back2Main bundle instead of the old
        // intent's.
        setIntent(intent);
        exitRequested(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WeJumpProApp.instance.setReady(false);
        WeJumpProApp.instance.mainScreenAlive = false;
    }

    /**
     * Started (or brought up) from an opened push while this screen was not alive: the push comes
     * as the "back2Main" bundle, handled once the tabs' fragments are there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Bundle push = getIntent().getBundleExtra("back2Main");
        if (push != null) {
            // Removed before handling, so a later onResume, for example after returning from
            // another screen, does not replay the push.
            getIntent().removeExtra("back2Main");
            Map<String, String> data = new HashMap<String, String>();
            for (String key : push.keySet()) {
                // Only string values survive; Bundle.getString returns null for a value that is
                // not a String.
                data.put(key, push.getString(key));
            }
            back2Main(data);
        }
    }

    /**
     * back2main 100020: an opened push, posted by XgFixActivity while this screen lives.
     */
    @Override
    public void onEvent(Event event) {
        // Only events tagged with this instance's sessionTag and carrying code 100020 count; other
        // subscribed events are ignored.
        if (event != null && sessionTag.equals(event.tag) && event.code == 100020) {
            back2Main((Map) event.data);
        }
    }

    /**
     * Shows the tab the push names (tab "0" Home, "5" ResumeList, the Mine lists otherwise) and
     * passes the push on to that tab's fragment: 100023, 100022 or 100021.
     */
    private void back2Main(Map data) {
        String tab = (String) data.get("tab");
        // Example: tab "5" gives index 1, so the ResumeList tab is shown and the relay carries
        // 100022; a missing tab or any other value gives index 2.
        int index = "0".equals(tab) ? 0 : "5".equals(tab) ? 1 : 2;
        selectTab(index);
        Event relay = new Event();
        relay.key = "back2main";
        relay.code = BACK2MAIN_CODES[index];
        relay.data = data;
        // Posted as a new event with the same data, after the tab switch, so the tab's fragment
        // receives the push.
        WeJumpProApp.instance.postEvent(relay);
    }

    private boolean exitRequested(Intent intent) {
        // The default of 0 means a missing extra never finishes the screen.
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
        // Tabs and labels are added in the same order, so a label's child index in tabBar equals
        // its tab index, which onClick relies on.
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(labelRes)).setContent(containerId));
        TextView label = (TextView) getLayoutInflater().inflate(R.layout.tab_item_view, tabBar, false);
        label.setText(labelRes);
        label.setOnClickListener(this);
        tabBar.addView(label);
        if (fragment != null) {
            // Added under the tab's tag; commit is asynchronous, so the fragment is attached after
            // onCreate returns.
            getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commit();
        }
    }

    private void selectTab(int index) {
        tabHost.setCurrentTab(index);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            // Exactly one label ends up selected when index is in range.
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
