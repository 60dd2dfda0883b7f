/*
 * Exercises the home list tab inside the running main screen while the TestBackend server answers
 * and WJLocalService runs. It covers the first load and pull-to-refresh, paging from the local
 * Info table before the server, recycled row views, the number search dialog and a failed load.
 * Each test logs the seeded user in during setup and reaches the tab through firstTab, which waits
 * for the home pager to create its first page. Server answers arrive off the test's thread, so the
 * checks poll with TestBackend.waitFor. Teardown lets outstanding answers arrive before destroying
 * the service, so none lands on a stopped service.
 */
package com.calreria.wejumppro.infolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calreria.wejumppro.MainTabActivity;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.TestBackend;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.dao.Info;
import com.calreria.wejumppro.dao.InfoDao;
import com.calreria.wejumppro.entity.ResumeListRspEntity;
import com.calreria.wejumppro.protocol.RequestManager;
import com.calreria.wejumppro.service.WJLocalService;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Home tab as MainTabActivity shows it, logged in as the seeded user (categories 1 and 2,
 * city 北京), against the backend stand-in, with WJLocalService running as the host would start it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Kept so a test can pause and resume the screen around a broadcast.
     */
    private ActivityController<MainTabActivity> controller;
    private MainTabActivity activity;
    private ServiceController<WJLocalService> service;

    @Before
    public void logIn() {
        TestBackend.server();
        TestBackend.logIn(TestBackend.SEEDED_PHONE);
        // Created, then started with flags 0 and start id 1, as a first start would be delivered.
        service = Robolectric.buildService(WJLocalService.class).create().startCommand(0, 1);
    }

    /** Lets what is in flight be answered, then stops the service as the system would. */
    @After
    public void stopService() {
        // Destroying the service only after the answers arrive keeps a late reply from reaching it
        // and spilling into the next test.
        TestBackend.awaitAnswers();
        service.destroy();
    }

    private InfoListFragment firstTab() {
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        activity = controller.get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        // The home pager creates its pages after setup, so getFragment(0) can still be null at
        // first.
        TestBackend.waitFor(() -> home.tabAdapter.getFragment(0) != null);
        return home.tabAdapter.getFragment(0);
    }

    /** A finger dragging the list down and letting go. */
    private static void pullDown(View v) {
        // Every event shares the down time t, and event times grow with y, so the events read as
        // one continuous gesture.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // Moves from y 80 to 650 in 30-pixel steps: 20 moves, dragging 600 pixels from the
        // touch-down at 50. That is far enough that the release below starts a refresh.
        for (int y = 80; y <= 650; y += 30) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void refreshFillsTheListThenFindsNothingNewAndAnInvitedRowLeaves() {
        InfoListFragment tab = firstTab();
        // Opened with no rows and no load time: the tab asks the server itself.
        TestBackend.waitFor(() -> tab.infos.size() == 4 && tab.newInfoTip != null);
        assertEquals("更新了4条简历", tab.newInfoTip.getText().toString());
        assertEquals("Java开发工程师", tab.infos.get(0).getTitle());
        ListView list = (ListView) tab.pullListView.getRefreshableView();
        // A ListView's adapter also counts its header and footer views, so the total exceeds the
        // four rows.
        assertTrue(list.getAdapter().getCount() > 4);

        pullDown(tab.pullListView);
        // The release alone switches refreshing on, before any answer arrives.
        assertTrue(tab.pullListView.isRefreshing());
        TestBackend.waitFor(() -> !tab.pullListView.isRefreshing());
        // The second request returns nothing newer, so the count stays at 4 and the label still
        // reports success.
        assertEquals("暂无新数据", tab.newInfoTip.getText().toString());
        assertEquals(4, tab.infos.size());
        assertEquals("刷新成功", text(list, R.id.ptrp_label));

        // Invited from the detail screen: back on the list, the row flies out, from the table too.
        controller.pause();
        // Sent while the screen is paused, so the tab must act on it after resuming. The invited
        // row's URL identifies it, and it is removed from the list and from the Info table.
        activity.sendBroadcast(new Intent("intent.action.resume_req_sucess")
                .putExtra("resumeUrl", tab.infos.get(0).getUrl()));
        controller.resume();
        TestBackend.waitFor(() -> tab.infos.size() == 3);
        // Three type-0 rows left in the table confirms the deletion reached the database, not only
        // the list.
        assertEquals(3, WeJumpProApp.instance.getDao().getInfoDao().queryBuilder()
                .where(InfoDao.Properties.Type.eq(0)).list().size());
    }

    @Test
    public void loadMorePagesTheTableThenAsksTheServerWithTheOldestTime() {
        // 20 newer rows in the table, loaded 1 min ago: the tab shows them without asking.
        long now = System.currentTimeMillis();
        // Twenty rows one minute apart: the newest is now, the oldest 19 minutes old.
        for (int i = 0; i < 20; i++) {
            Info info = new Info();
            info.setUserId(WeJumpProApp.getHashedUid());
            info.setTitle("本地简历" + i);
            info.setUrl("local/" + i);
            info.setDate(new Date(now - i * 60000L));
            info.setExtraStr4("-1");
            info.setExtraInt8(1);
            info.setExtraInt9(0);
            info.setStateId(4);
            info.setIsExpired(false);
            WeJumpProApp.instance.getDao().getInfoDao().insert(info);
        }
        Context app = RuntimeEnvironment.getApplication();
        // A load time one minute ago marks the table as fresh, so the tab shows these rows without
        // asking the server.
        app.getSharedPreferences(com.calreria.wejumppro.config.CacheKeys.resumeTimeoutNameKey, 0)
                .edit().putLong("订阅职位", now - 60000).commit();
        InfoListFragment tab = firstTab();
        TestBackend.waitFor(() -> tab.infos.size() == 20);

        ListView list = (ListView) tab.pullListView.getRefreshableView();
        ((View) tab.pullListView.getLoadMoreLayout().getParent()).performClick();
        TestBackend.waitFor(() -> tab.infos.size() == 24);
        assertEquals("Java开发工程师", tab.infos.get(20).getTitle());
        // Once the server has no more, a second footer is added, and the adapter's last entry is
        // that footer's text view.
        TestBackend.waitFor(() -> list.getFooterViewsCount() == 2);
        View last = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("全部加载完毕", ((TextView) last).getText().toString());
        assertEquals("没有更多了", ((TextView) tab.pullListView.getLoadMoreLayout()
                .findViewById(R.id.load_more_text)).getText().toString());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnTagsAndMask() {
        InfoListFragment tab = firstTab();
        TestBackend.waitFor(() -> tab.infos.size() == 4);
        ListView list = (ListView) tab.pullListView.getRefreshableView();
        // A fresh row for the first resume, whose third tag is filled, so the reused view starts
        // out holding stale tag text.
        View row = tab.adapter.getView(0, null, list);
        assertEquals("5年", text(row, R.id.tag3));
        // a withdrawn resume with one tag, in the row that showed the first one
        Info withdrawn = new Info();
        withdrawn.setDate(new Date());
        withdrawn.setStateId(4);
        withdrawn.setExtraInt8(0);
        withdrawn.setTag("[{\"tagType\":1,\"value\":\"女\"}]");
        tab.infos.add(withdrawn);
        // Binding a withdrawn resume with one tag into that view must blank tag2 and tag3; left
        // alone, they would still show the first resume's tags.
        tab.adapter.getView(4, row, list);
        assertEquals("女", text(row, R.id.tag1));
        assertEquals("", text(row, R.id.tag3));
        assertEquals("", text(row, R.id.tag2));
        // and that row reused for a live resume loses the withdrawn look
        tab.adapter.getView(0, row, list);
        assertNull(row.findViewById(R.id.mask80).getBackground());
    }

    @Test
    public void aSecondSearchInTheSameDialogShowsOnlyTheNewCard() {
        firstTab();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        activity.findViewById(R.id.rightMenu).performClick();
        View search = ShadowDialog.getLatestDialog().findViewById(R.id.searchPanel);
        EditText input = (EditText) search.findViewById(R.id.menu_search);
        View card = search.findViewById(R.id.menu_search_infolistcard);
        // Setting the text starts the search; the card title changes once the answer arrives.
        input.setText("100104");
        TestBackend.waitFor(() -> "销售代表".equals(text(card, R.id.item_title)));
        // an answer with two lines and one tag
        ResumeListRspEntity shorter = new ResumeListRspEntity();
        Info info = new Info();
        info.setDate(new Date());
        info.setTitle("前台");
        info.setContent("[\"形象好\",\"期望薪资：3000-5000\"]");
        info.setTag("[{\"tagType\":1,\"value\":\"女\"}]");
        shorter.list.add(info);
        // A two-line, one-tag answer fed straight into onSuccess must blank the missing tags and
        // hide textView3 on the same card view.
        home.onSuccess(shorter);
        assertEquals("", text(card, R.id.tag3));
        assertEquals("", text(card, R.id.tag2));
        assertEquals(View.GONE, card.findViewById(R.id.textView3).getVisibility());
        // Searching the same number again must show textView3 again, so the visibility set for the
        // shorter answer does not stick.
        input.setText("100104");
        TestBackend.waitFor(() -> "销售代表".equals(text(card, R.id.item_title)));
        assertEquals(View.VISIBLE, card.findViewById(R.id.textView3).getVisibility());
        assertEquals("在职", text(card, R.id.textView3));
    }

    @Test
    public void aFailedRefreshSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the first load fails, which shows the empty hint and the failure
        // label.
        shadowOf(cm).setActiveNetworkInfo(null);
        InfoListFragment tab = firstTab();
        TestBackend.waitFor(() -> tab.emptyHint.getVisibility() == View.VISIBLE);
        assertEquals("网络异常，点击刷新", tab.emptyHint.getText().toString());
        assertEquals("刷新失败", text(tab.pullListView.getRefreshableView(), R.id.ptrp_label));
    }

    @Test
    public void searchByNumberShowsTheCardOrTheEmptyHint() {
        firstTab();
        activity.findViewById(R.id.rightMenu).performClick();
        View search = ShadowDialog.getLatestDialog().findViewById(R.id.searchPanel);
        EditText input = (EditText) search.findViewById(R.id.menu_search);
        input.setText("100104");
        View card = search.findViewById(R.id.menu_search_infolistcard);
        TestBackend.waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("销售代表", text(card, R.id.item_title));
        assertEquals(View.GONE, search.findViewById(R.id.emptyHint).getVisibility());
        card.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.calreria.wejumppro.activity.CommonWebviewActivity", detail.getComponent().getClassName());
        assertEquals("100104", detail.getStringExtra("id"));

        // No such number, then no answer at all: the hint each time, and the field stays usable.
        String url = RequestManager.baseUrl;
        try {
            // The first number is unknown to the server. After that pass, baseUrl points at port 1
            // on loopback, so the second search gets no answer at all. Each pass must show the
            // empty hint, hide the card and leave the input enabled.
            for (String number : new String[] {"999999", "123456"}) {
                activity.findViewById(R.id.rightMenu).performClick();
                View panel = ShadowDialog.getLatestDialog().findViewById(R.id.searchPanel);
                input = (EditText) panel.findViewById(R.id.menu_search);
                input.setText(number);
                TestBackend.waitFor(() -> panel.findViewById(R.id.emptyHint).getVisibility() == View.VISIBLE);
                assertEquals(View.GONE, panel.findViewById(R.id.menu_search_infolistcard).getVisibility());
                assertTrue(input.isEnabled());
                RequestManager.baseUrl = "http://127.0.0.1:1/index.php";
            }
        } finally {
            RequestManager.baseUrl = url;
        }
    }
}
