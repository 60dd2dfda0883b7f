/*
 * Resume screen with a tabbed ViewPager whose tabs come from label and value pairs; the shown
 * setup creates one tab. The refresh button asks the fragment at currentPage to run its pull-down
 * refresh. The screen registers for PUSH events with code 100014 tagged with its sessionTag. Each
 * such event shows a progress bar, and a delayed handler message hides it one second later.
 */
package com.calreria.wejumppro.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calreria.libs.viewpagerindicator.TabPageIndicator;
import com.calreria.wejumppro.BaseFragmentActivity;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.infolist.InfoListFragmentInMine;

import java.util.ArrayList;
import java.util.List;

public class ResumeCenterActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    /**
     * Supplies the page fragments; loadTabs gives it its pairs after it is attached to the pager.
     */
    ResumeCenterPagerAdapter pagerAdapter;
    /**
     * Index the refresh button uses to pick a fragment; starts at the first page.
     */
    int currentPage = 0;
    int previousPage = -1;
    boolean pageChanged = false;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume);

        initViews();
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        TextView refresh = (TextView) findViewById(R.id.refresh);
        refresh.setText(getString(R.string.refresh));
        refresh.setOnClickListener(this);
        progressBar = (ProgressBar)findViewById(R.id.sync_progress);
        pagerAdapter = new ResumeCenterPagerAdapter(this,
                getSupportFragmentManager());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // The listener is set on the indicator, which was bound to the pager just above.
        indicator.setOnPageChangeListener(new ResumeCenterPageListener(this));
        loadTabs();
    }

    @Override
    public int handleCode(final Object... args) {
        return 0;
    }

    @Override
    public void onError(String error, int code, int requestType) {
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
    }

    @Override
    protected List createEvents() {
        List list = super.createEvents();
        // Added to the base event list so this screen also receives code 100014 under key PUSH;
        // the tag ties the event to this screen's session.
        Event e = new Event(Integer.valueOf(100014));
        e.key = "PUSH";
        e.tag = sessionTag;
        list.add(e);
        return list;
    }

    @Override
    public void onEvent(Event event) {
        // Events with another tag are ignored, and matching ones are handed to the handler instead
        // of being handled here.
        if (event != null && event.tag.equals(sessionTag)) {
            switch (event.code) {
                case 100014: {
                    handler.sendEmptyMessage(9997);
                }
                    break;
            }
        }
    }

    private void loadTabs() {
        List tabs = new ArrayList();
        // Each pair is a tab label and a value; only one tab is created.
        tabs.add(new Pair("已通过", "1"));

        pagerAdapter.setPairs(tabs);
        pagerAdapter.notifyDataSetChanged();

        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        // Notified after the adapter so the indicator rebuilds its tabs from the new pairs.
        indicator.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.refresh:
                // Refreshes only the fragment at currentPage, passing null as the argument.
                pagerAdapter.getFragment(currentPage).onPullDownToRefresh(null);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9997:
                progressBar.setVisibility(View.VISIBLE);
                // Each 9997 schedules its own hide. With events at 0 and 0.5 seconds, the bar
                // shows until the first hide at 1 second, and a second hide follows at 1.5.
                handler.sendEmptyMessageDelayed(9998, 1000);
                break;
            case 9998:
                progressBar.setVisibility(View.GONE);
                break;
        }
        return super.handleMessage(msg);
    }
}
