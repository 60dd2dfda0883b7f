/*
 * Exercises the Mine tab of the main screen and the resume centre, each test against its own
 * BackendServer whose address replaces the static RequestManager.baseUrl. Setup logs the seeded
 * phone in through the SMS flow: it requests a code, waits until the server has recorded it, logs
 * in with that code and caches the Token. Tests change server state with formAction, start the
 * screens with startMain, move the pager with open and page, and read rows with row and
 * waitForRows, polling because answers arrive asynchronously. Teardown waits for answers before
 * restoring the URL and stopping the service and server, so no request is left hanging.
 */
package com.calreria.wejumppro.infolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.calreria.wejumppro.MainTabActivity;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.TestBackend;
import com.calreria.wejumppro.TestBackend.Probe;
import com.calreria.wejumppro.component.protocol.request.CommonRequest;
import com.calreria.wejumppro.activity.ResumeCenterActivity;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.Subscriber;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.NLoginRequest;
import com.calreria.wejumppro.component.protocol.request.ResumeMsgNumRequest;
import com.calreria.wejumppro.component.protocol.request.SendSmsReq;
import com.calreria.wejumppro.dao.Info;
import com.calreria.wejumppro.entity.ResumeRedNumEntity;
import com.calreria.wejumppro.entity.Token;
import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.util.AppUtils;
import com.calreria.wejumppro.protocol.RequestManager;
import com.calreria.wejumppro.service.WJLocalService;
import com.calreria.wejumppro.widget.pulltorefresh.CustomTuiKorPullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Mine tab (and the resume centre) in the running main screen, each test against its own fresh
 * backend stand-in logged in as the seeded user.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Set in setup and used by the tests and helpers; main, mine and service are set only once a
     * test calls startMain.
     */
    BackendServer server;
    private String savedUrl;
    private ServiceController<WJLocalService> service;
    MainTabActivity main;
    MineFragment mine;

    @Before
    public void startServer() {
        // A server per test keeps actions such as formAction from leaking into other tests.
        server = BackendServer.start(0);
        savedUrl = RequestManager.baseUrl;
        RequestManager.baseUrl = "http://" + server.getAddress() + "/index.php";
        // Clears any cached token so the login below starts from a logged-out state.
        Token.delete();
        RequestManager.getInstance().sendRequest(new SendSmsReq(new Probe(), TestBackend.SEEDED_PHONE));
        // The code is read from the server's record, so the SMS answer itself is never used.
        TestBackend.waitFor(() -> server.lastSmsCode(TestBackend.SEEDED_PHONE) != null);
        Probe login = new Probe();
        RequestManager.getInstance().sendRequest(new NLoginRequest(login, TestBackend.SEEDED_PHONE,
                server.lastSmsCode(TestBackend.SEEDED_PHONE), 0));
        Token token = (Token) login.await();
        // The phone is set on the token before caching; the header test expects this number shown.
        token.phone = TestBackend.SEEDED_PHONE;
        assertTrue(token.saveToCache());
    }

    @After
    public void stopServer() {
        // Waiting first keeps answers in flight from going to a restored URL or a stopped server.
        TestBackend.awaitAnswers();
        RequestManager.baseUrl = savedUrl;
        // Null when a test never called startMain.
        if (service != null) {
            service.destroy(); // as the system stops it
        }
        server.stop();
    }

    @Test
    public void theHeaderShowsTheAccountWithItsBadgeAndOpensItsScreens() {
        startMain();
        View root = mine.getView();
        // The name comes from the server after setup, so the header is checked only once it has
        // arrived.
        TestBackend.waitFor(() -> "王经理".equals(text(root, R.id.item_my_name)));
        assertEquals(TestBackend.SEEDED_PHONE, text(root, R.id.item_my_phone));
        assertEquals(R.drawable.user_yes,
                shadowOf(((android.widget.ImageView) root.findViewById(R.id.img_is_user)).getDrawable()).getCreatedFromResId());

        root.findViewById(R.id.img_is_user).performClick();
        assertEquals("com.calreria.wejumppro.activity.AuthInfoActivity", nextStarted().getComponent().getClassName());
        root.findViewById(R.id.btn_settings).performClick();
        assertEquals("com.calreria.wejumppro.activity.SettingActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void eachListShowsItsTabsResumesWithTheirRowActions() {
        // Sent before startMain, so each list's first load already reflects both answers.
        formAction("Resume_Invite", "100104"); // approved at once
        formAction("Resume_Invite", "100107"); // rejected at once
        startMain();
        View root = mine.getView();
        // Page 0 shows first; the others are reached through their header tabs, and each waits for
        // its ids in ascending order.
        waitForRows(page(0), "100109");
        waitForRows(open(R.id.item_scan, 1), "100103", "100104");
        waitForRows(open(R.id.item_interview, 2), "100106", "100107", "100202");
        waitForRows(open(R.id.item_enroll, 3), "100101");

        // approved: the contact row shows the candidate's contact and dials it
        View contact = row(page(1), "100104");
        assertEquals("周强", text(contact, R.id.hr_contact_mine));
        // The number is read from the row, so the dial intent is checked against what the row
        // shows.
        String phone = text(contact, R.id.phone_contact_mine);
        contact.findViewById(R.id.call_contact_mine).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());

        // rejected: a status row shows its state; tapping it opens the resume
        View status = row(page(2), "100106");
        assertEquals(R.drawable.invite_interview_ko_btn, shadowOf(((android.widget.ImageView)
                status.findViewById(R.id.status_image_mine)).getDrawable()).getCreatedFromResId());
        // Only the month-day format is checked, since the date depends on when the server recorded
        // the rejection.
        assertTrue(text(status, R.id.time_status_item_mine).matches("\\d+月\\d+日"));
        ListView lv = (ListView) page(2).refreshList.getRefreshableView();
        // The position comes from the view, so any header views in the list are counted.
        lv.performItemClick(status, lv.getPositionForView(status), 0);
        Intent detail = nextStarted();
        assertEquals("com.calreria.wejumppro.activity.CommonWebviewActivity", detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url").endsWith("/resume/100106"));

        // loading more asks the server once for older resumes; with none, the list stays as it is
        int[] answers = new int[1];
        Subscriber counter = e -> answers[0]++;
        // Counts every event with this code and key posted during the load; one count is taken as
        // one server answer.
        Event updates = new Event(100014);
        updates.key = "PUSH";
        updates.tag = "MineTabTest";
        WeJumpProApp.instance.subscribe(counter, updates);
        page(2).onLoadMore(page(2).refreshList, CustomTuiKorPullToRefreshListView.EventSource.MANUAL);
        // A fixed three-second wait rather than a condition, so a second answer would have time to
        // arrive and fail the count.
        long until = System.currentTimeMillis() + 3000;
        TestBackend.waitFor(() -> System.currentTimeMillis() > until);
        WeJumpProApp.instance.unsubscribe(updates);
        assertEquals(1, answers[0]);
        assertEquals(Arrays.asList("100106", "100107", "100202"), ids(page(2)));

        // a pushed notification's tab is selected
        Event push = new Event();
        // A notification event carrying tab "1" must switch the pager to page 1.
        push.key = "back2main";
        push.code = 100021;
        push.data = Collections.singletonMap("tab", "1");
        WeJumpProApp.instance.postEvent(push);
        assertEquals(1, mine.pager.getCurrentItem());
        assertTrue(page(1).editMode); // switched on, the list shown before switched off
        assertFalse(page(2).editMode);

        // the app started again while the lists are fresh shows them from the database, once
        main.finish();
        startMain();
        waitForRows(page(0), "100109");
    }

    @Test
    public void aRecycledRowShowsNoTagOrContactOfItsFormerResume() {
        formAction("Resume_Invite", "100104"); // approved at once
        startMain();
        InfoListFragmentInMine approved = open(R.id.item_scan, 1);
        waitForRows(approved, "100103", "100104");
        View contact = row(approved, "100104");
        InfoListFragmentInMine applied = page(0);
        waitForRows(applied, "100109");
        View status = row(applied, "100109");

        // the contact row reused for an approved resume without its contact
        approved.infos.add(resume(1, null));
        approved.adapter.getView(2, contact, approved.refreshList);
        assertEquals("", text(contact, R.id.hr_contact_mine));
        assertEquals("", text(contact, R.id.phone_contact_mine));
        contact.findViewById(R.id.call_contact_mine).performClick();
        assertNull(nextStarted());

        // the pending row reused for a resume with one tag
        applied.infos.add(resume(0, "[{\"tagType\":1,\"value\":\"女\"}]"));
        applied.adapter.getView(1, status, applied.refreshList);
        assertEquals("女", text(status, R.id.photo_msg_tag_input1_mine));
        assertEquals("", text(status, R.id.photo_msg_year_input_mine));
        assertEquals("", text(status, R.id.photo_msg_tag_input2_mine));
    }

    /** A resume of the Mine lists in state, as a status (0) or contact (1) row shows it. */
    static Info resume(int state, String tag) {
        // Only the fields these row bindings read are set.
        Info info = new Info();
        info.setDate(new Date());
        info.setStateId(state);
        info.setExtraInt9(0);
        info.setIsExpired(false);
        info.setTag(tag);
        return info;
    }

    @Test
    public void aRejectedRowResubmitsItsFormAndAnEmptyFieldIsRefused() {
        startMain();
        InfoListFragmentInMine rejected = open(R.id.item_interview, 2);
        waitForRows(rejected, "100106", "100202");
        // The action button of the rejected row; its text shows the row's state.
        TextView action = (TextView) row(rejected, "100202").findViewById(R.id.item_resume_action_button);
        assertEquals("被拒绝", action.getText().toString());
        action.performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());

        // Submitting with the job field empty is refused by toast, and the form stays open.
        form.findViewById(R.id.form_submit).performClick();
        assertEquals("请填写面试职位", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        ((EditText) ((ViewGroup) form.findViewById(R.id.form_layout)).getChildAt(0)).setText("测试主管");
        form.findViewById(R.id.form_submit).performClick();
        // A timeout is rethrown with the toast count, the latest toast and the dialog state, which
        // the bare failure would not show.
        try {
            TestBackend.waitFor(() -> ShadowToast.showedToast("邀约成功，顾问将在12小时内给予回复"));
        } catch (AssertionError e) {
            throw new AssertionError("toasts: " + ShadowToast.shownToastCount() + " latest " + ShadowToast.getTextOfLatestToast() + " dialog " + form.isShowing(), e);
        }
        assertFalse(form.isShowing());
        // The resubmitted resume leaves the rejected list at once, leaving only 100106.
        assertEquals(Arrays.asList("100106"), ids(rejected));
        // the invitation is pending again: the applied list, refreshed on opening, shows it
        waitForRows(open(R.id.item_all, 0), "100109", "100202");
    }

    @Test
    public void aRejectedRowsFormFillsEachInputWithItsOwnLastValueAndADropdownWithoutChoicesIsBadData() {
        startMain();
        InfoListFragmentInMine rejected = open(R.id.item_interview, 2);
        waitForRows(rejected, "100106", "100202");
        // Saved last values for jobName and contact; the form must put each into the input with
        // the same name, not into the wrong one.
        AppUtils.editPrefs(main, CacheKeys.resumeOfferInformationKey)
                .putString("jobName", "测试主管").putString("contact", "王经理").commit();
        View action = row(rejected, "100202").findViewById(R.id.item_resume_action_button);
        Info info = (Info) action.getTag();
        // The form description is read from the row's Info tag on each click, so replacing it
        // changes the next form.
        info.setExtraStr7("{'action':'Resume_Invite','title':'重新邀请','buttonMsg':'重新邀请','inputList':["
                + "{'type':0,'name':'jobName'},{'type':0,'name':'contact'}]}");
        action.performClick();
        ViewGroup fields = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.form_layout);
        assertEquals("测试主管", ((EditText) fields.getChildAt(0)).getText().toString());
        assertEquals("王经理", ((EditText) fields.getChildAt(1)).getText().toString());

        // A dropdown input with no choices is refused with a toast instead of opening a form.
        info.setExtraStr7("{'action':'Resume_Invite','title':'重新邀请','buttonMsg':'重新邀请','inputList':["
                + "{'type':4,'name':'salaryRange'}]}");
        action.performClick();
        assertEquals("数据异常，请联系客服", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUnreadCountsShowAndOpeningAListResetsItsCountOnTheServer() {
        startMain();
        TextView approved = (TextView) mine.getView().findViewById(R.id.number_scanned);
        TextView rejected = (TextView) mine.getView().findViewById(R.id.number_interviewed);
        // Both badges come from the server after setup, so both must be visible before their
        // numbers are read.
        TestBackend.waitFor(() -> approved.getVisibility() == View.VISIBLE && rejected.getVisibility() == View.VISIBLE);
        assertEquals("1", approved.getText().toString());
        assertEquals("2", rejected.getText().toString());

        open(R.id.item_interview, 2);
        // The reset is checked on the server itself, polling ResumeMsgNumRequest until rejectedNum
        // is 0.
        TestBackend.waitFor(() -> {
            Probe counts = new Probe();
            RequestManager.getInstance().sendRequest(new ResumeMsgNumRequest(counts));
            return ((ResumeRedNumEntity) counts.await()).rejectedNum == 0;
        });
        // Only the rejected badge clears; the approved count is untouched.
        assertEquals(View.GONE, rejected.getVisibility());
        assertEquals("1", approved.getText().toString());
        assertEquals(View.VISIBLE, approved.getVisibility());
    }

    @Test
    public void theApprovedCountOpensTheResumeCentreListingTheApprovedResumes() {
        startMain();
        View approved = mine.getView().findViewById(R.id.number_scanned);
        TestBackend.waitFor(() -> approved.getVisibility() == View.VISIBLE);
        approved.performClick();
        Intent intent = nextStarted();
        assertEquals(ResumeCenterActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the started intent, so the centre's opening tab comes from what the badge
        // click put there.
        ResumeCenterActivity centre = Robolectric.buildActivity(ResumeCenterActivity.class, intent).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) centre.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals("已通过", ((TextView) tabs.getChildAt(0)).getText().toString());
        InfoListFragmentInMine list = (InfoListFragmentInMine) centre.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        View progress = centre.findViewById(R.id.sync_progress);
        boolean[] synced = new boolean[1];
        // synced is ORed on every poll, so the wait passes only if the progress view was visible
        // at some poll and the list later holds just 100103.
        TestBackend.waitFor(() -> (synced[0] |= progress.getVisibility() == View.VISIBLE) && ids(list).equals(Arrays.asList("100103")));
        TestBackend.waitFor(() -> progress.getVisibility() == View.GONE);

        formAction("Resume_Invite", "100104"); // approved at once, on the server only
        // The server-only change appears only after the refresh button is tapped.
        centre.findViewById(R.id.refresh).performClick();
        TestBackend.waitFor(() -> ids(list).equals(Arrays.asList("100103", "100104")));

        centre.findViewById(R.id.btn_back).performClick();
        assertTrue(centre.isFinishing());
    }

    @Test
    public void switchingBackToAStaleListWhileTheScreenDrawsLoadsIt() {
        startMain();
        waitForRows(page(0), "100109");
        // invited from the detail screen meanwhile, which marks the applied list stale
        formAction("Resume_Invite", "100112");
        // A load time of 0 marks the applied list as stale, so showing it again must reload it.
        AppUtils.editPrefs(main, CacheKeys.resumeTimeoutNameKey).putLong(CacheKeys.resumeTimeoutApplyKey, 0).commit();

        // Switching away and back with frames drawn in between, as a display would, must make the
        // stale list load 100112.
        mine.getView().findViewById(R.id.item_scan).performClick();
        drawFrames();
        assertTrue(page(1).editMode);
        mine.getView().findViewById(R.id.item_all).performClick();
        drawFrames();
        waitForRows(page(0), "100109", "100112");
    }

    /** Frames as a display draws them, layout then draw, while the clock moves on. */
    void drawFrames() {
        // Each of 20 frames measures, lays out and draws the decor at 480 by 800, then advances
        // the main looper by 50 ms, one second in all.
        View decor = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Sends a form action as the detail screen's form does and waits for the answer. */
    void formAction(String action, String resumeId) {
        // Only the resume id is sent; a null answer fails the test here instead of later, in some
        // unrelated check.
        java.util.Map<String, String> fields = new java.util.HashMap<String, String>();
        fields.put("resumeId", resumeId);
        Probe probe = new Probe();
        RequestManager.getInstance().sendRequest(CommonRequest.create(probe, action, fields));
        assertNotNull(probe.await());
    }

    /** Starts the app's service and main screen, and shows the Mine tab. */
    void startMain() {
        // Kept in the field so teardown can destroy it.
        service = Robolectric.buildService(WJLocalService.class).create().startCommand(0, 1);
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(2).performClick();
        mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("mine");
    }

    /**
     * Taps a list tab of the header and lets the pager's page change settle (Robolectric draws no
     * frames, so the pager's scroll is stepped here as the display would).
     */
    InfoListFragmentInMine open(int tabId, int position) {
        mine.getView().findViewById(tabId).performClick();
        InfoListFragmentInMine page = page(position);
        TestBackend.waitFor(() -> {
            // Each poll steps the pager's scroll; the page counts as settled once it has switched
            // on its edit mode.
            mine.pager.computeScroll();
            return page.editMode;
        });
        return page;
    }

    InfoListFragmentInMine page(int position) {
        // The pager creates its pages lazily, so the requested one may not exist yet.
        TestBackend.waitFor(() -> mine.pagerAdapter.getFragment(position) != null);
        return mine.pagerAdapter.getFragment(position);
    }

    static List<String> ids(InfoListFragmentInMine list) {
        List<String> ids = new ArrayList<String>();
        for (Info info : list.infos) {
            ids.add(info.getInfoId());
        }
        // Sorting makes the comparison independent of list order, which is why callers give
        // expected ids in ascending order.
        Collections.sort(ids);
        return ids;
    }

    /** Waits until the list shows exactly these resumes (ids in ascending order). */
    static void waitForRows(InfoListFragmentInMine list, String... expected) {
        List<String> want = java.util.Arrays.asList(expected);
        try {
            // The list view must also be visible, so rows behind another state do not count as
            // shown.
            TestBackend.waitFor(() -> want.equals(ids(list)) && list.refreshList.getVisibility() == View.VISIBLE);
        } catch (AssertionError e) {
            // Rethrows with the tab and the ids it shows, which the bare timeout would not report.
            throw new AssertionError("tab " + list.tab + " shows " + ids(list), e);
        }
    }

    /** The row view the list shows for the resume, laid out by the list itself. */
    static View row(InfoListFragmentInMine list, String id) {
        ListView lv = (ListView) list.refreshList.getRefreshableView();
        // A 4000-pixel height gives every row of these short lists a child view.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.infos.size(); i++) {
            if (list.infos.get(i).getInfoId().equals(id)) {
                // The child index adds the header count and subtracts the first visible position;
                // with one header and the list at the top, resume 0 is child 1.
                return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row for " + id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    Intent nextStarted() {
        // Null when nothing was started, which the recycled contact row test relies on.
        return shadowOf(main).getNextStartedActivity();
    }
}
