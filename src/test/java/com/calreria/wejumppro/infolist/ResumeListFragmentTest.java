/*
 * Exercises ResumeListFragment, the fragment opened by the tab bar's second button, with users
 * logged in through the app's real request classes against a BackendServer. Each test logs in a
 * phone, either a fresh one from newPhone or the seeded one, opens MainTabActivity, clicks tab 1
 * and waits for the pull-to-refresh list to show. The tests then use the title bar's search
 * dialog, the row buttons and the forms they open. Tests that change server state or make requests
 * fail set the static RequestManager.baseUrl elsewhere and restore it in finally, because every
 * later test reads it.
 */
package com.calreria.wejumppro.infolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.EntInfoRequest;
import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.component.protocol.request.NLoginRequest;
import com.calreria.wejumppro.component.protocol.request.ResumeListRequest;
import com.calreria.wejumppro.component.protocol.request.SendSmsReq;
import com.calreria.wejumppro.dao.Info;
import com.calreria.wejumppro.dao.InfoDao;
import com.calreria.wejumppro.entity.EntInfoEntity;
import com.calreria.wejumppro.entity.ResumeListRspEntity;
import com.calreria.wejumppro.entity.Token;
import com.calreria.wejumppro.protocol.RequestManager;
import com.calreria.wejumppro.util.AppUtils;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The master resume tab (MainTabActivity's second tab) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeListFragmentTest {

    /**
     * Static because JUnit creates a new instance for each test; each call of newPhone therefore
     * yields a number not used before in this run.
     */
    private static int nextPhone = 0;

    /**
     * Kept so a test can destroy the activity and check what late callbacks do.
     */
    private ActivityController<MainTabActivity> controller;
    private MainTabActivity tabs;
    /**
     * Null until openTab has clicked the tab and looked the fragment up.
     */
    private ResumeListFragment page;

    /** Logs phone in on server as LoginActivity does: the token, then EntInfo cached. */
    private static void logIn(BackendServer server, String phone) {
        // An SMS code is requested first; the server records it, and the login reads it back
        // through lastSmsCode.
        Probe sms = new Probe();
        RequestManager.getInstance().sendRequest(new SendSmsReq(sms, phone));
        // Waiting for the reply ensures the code exists before lastSmsCode is read.
        sms.await();
        Probe login = new Probe();
        RequestManager.getInstance().sendRequest(new NLoginRequest(login, phone, server.lastSmsCode(phone), 0));
        // The login reply is the Token; its phone is set before saving so the cached token carries
        // the number.
        Token token = (Token) login.await();
        token.phone = phone;
        token.saveToCache();
        // EntInfo is requested only once the token is saved, and its entity is then cached as
        // well.
        Probe ent = new Probe();
        RequestManager.getInstance().sendRequest(new EntInfoRequest(ent));
        ((EntInfoEntity) ent.await()).saveCacheData();
    }

    /** Starts the main tabs and selects the resume tab. */
    private void openTab() {
        // No intent is given, so the tabs start as they would from the launcher; setup() runs them
        // to resumed.
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        tabs = controller.get();
        ((ViewGroup) tabs.findViewById(R.id.tab_bar)).getChildAt(1).performClick();
        // The fragment is attached only after the tab click, so it is found by its "resume_list"
        // tag afterwards.
        page = (ResumeListFragment) tabs.getSupportFragmentManager().findFragmentByTag("resume_list");
    }

    private void open(BackendServer server, String phone) {
        logIn(server, phone);
        openTab();
        // isShown is true only when the list and all its parents are visible, so this waits until
        // the first load has put the list on screen.
        TestBackend.waitFor(() -> page.getRootView().findViewById(R.id.pullrefresh_list).isShown());
    }

    private static String newPhone() {
        // The counter is zero-padded to four digits after the seven-digit prefix, e.g. the third
        // call gives 13700000003.
        return "1370000" + String.format("%04d", ++nextPhone);
    }

    private ListView list() {
        // The pull-to-refresh wrapper holds the real ListView, which carries the header views and
        // child rows.
        return (ListView) page.pullToRefreshList.getRefreshableView();
    }

    private View row(int position) {
        // getChildAt counts only laid-out children, which begin at the first visible position and
        // include headers; e.g. with one header and first visible position 0, row 0 is child 1.
        return list().getChildAt(position + list().getHeaderViewsCount() - list().getFirstVisiblePosition());
    }

    /**
     * Takes a raw List; each element is cast to Info, and the IDs are joined with single spaces
     * and the trailing space is trimmed, e.g. "100201 100203".
     */
    private static String ids(java.util.List rows) {
        StringBuilder sb = new StringBuilder();
        for (Object o : rows) {
            sb.append(((Info) o).getInfoId()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void theTabListsTheMasterResumesAndFindsOneByNumber() {
        open(TestBackend.server(), newPhone());
        // The expected order is the order on screen, not ID order: 100203 comes before 100202.
        assertEquals("100201 100203 100202", ids(page.displayedRecords));
        // The three rows are also stored in the database, counted by type 5.
        assertEquals(3, WeJumpProApp.instance.getDao().getInfoDao().queryBuilder()
                .where(InfoDao.Properties.Type.eq(5)).count());
        assertEquals("运维工程师", ((TextView) row(0).findViewById(R.id.item_title_textView1)).getText().toString());
        // the first page held every row: the footer says so, as the list's own end text does
        TextView footer = (TextView) page.pullToRefreshList.getLoadMoreLayout().findViewById(R.id.load_more_text);
        // The footer text is set after the page loads, so the test polls for it.
        TestBackend.waitFor(() -> "没有更多了".equals(footer.getText().toString()));

        // The left title bar button opens the search dialog, which getLatestDialog then returns as
        // the most recently shown.
        page.getRootView().findViewById(R.id.titlebar_btn_left).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        EditText input = (EditText) search.findViewById(R.id.message_input);
        // Setting the text alone runs the search; no button is pressed before the card is checked.
        input.setText("100202");
        assertEquals(View.VISIBLE, search.findViewById(R.id.detail_view).getVisibility());
        assertEquals("简历编号：100202",
                ((TextView) search.findViewById(R.id.detail_resume_id)).getText().toString());
        assertTrue(input.isEnabled());

        // An ID not in the records hides the card and shows the empty text instead.
        input.setText("999999");
        assertEquals(View.GONE, search.findViewById(R.id.detail_view).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.detail_empty_text).getVisibility());
        assertTrue(input.isEnabled());
    }

    @Test
    public void aFoundCardAndARecycledRowShowOnlyTheirOwnTags() {
        open(TestBackend.server(), newPhone());
        // a resume with one tag, found by its number after 100201, then shown in 100201's row
        Info oneTag = new Info();
        // 100299 is not among the server's rows, so only this test's record can match it.
        oneTag.setInfoId("100299");
        oneTag.setDate(new Date());
        // The tag JSON holds only a tagType 1 entry, so every other tag field must end up empty.
        oneTag.setTag("[{\"tagType\":1,\"value\":\"女\"}]");
        // Added only to cachedRecords: the search can find it while the visible list does not hold
        // it yet.
        page.cachedRecords.add(oneTag);
        page.getRootView().findViewById(R.id.titlebar_btn_left).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        EditText input = (EditText) search.findViewById(R.id.message_input);
        // 100201 is found first so the card's fields hold its values, which the next search must
        // clear.
        input.setText("100201");
        assertEquals("8年", ((TextView) search.findViewById(R.id.detail_resume_edu)).getText().toString());
        input.setText("100299");
        // The tagType 1 value lands in the city view, while edu and pro must be emptied rather
        // than keep 100201's values.
        assertEquals("女", ((TextView) search.findViewById(R.id.detail_resume_city)).getText().toString());
        assertEquals("", ((TextView) search.findViewById(R.id.detail_resume_edu)).getText().toString());
        assertEquals("", ((TextView) search.findViewById(R.id.detail_resume_pro)).getText().toString());

        // row(0) is the view currently bound to 100201; it is reused below as a recycled
        // convertView.
        View row = row(0);
        // Appending puts the one-tag resume at position 3, after the three server rows.
        page.displayedRecords.add(oneTag);
        // Passing the old row as convertView rebinds it as the list does when it recycles a row.
        page.adapter.getView(3, row, list());
        // Only detail1 gets the value; detail0 and detail3 must be blank rather than keep 100201's
        // tags.
        assertEquals("女", ((TextView) row.findViewById(R.id.item_username_detail1)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.item_username_detail0)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.item_username_detail3)).getText().toString());
    }

    @Test
    public void theFoundCardsInviteOpensTheFormForThatResume() {
        // The seeded user gets the invitation form here, where a fresh phone gets the validation
        // dialog instead.
        open(TestBackend.server(), TestBackend.SEEDED_PHONE);
        page.getRootView().findViewById(R.id.titlebar_btn_left).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.message_input)).setText("100203");
        // The invite button on the found card, not on a list row.
        search.findViewById(R.id.list_send_request_master).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        assertNotNull(form.findViewById(R.id.form_wrap_layout));
        // selectedRecord must be the resume found by the search, so the form acts on 100203.
        assertEquals("100203", page.selectedRecord.getInfoId());
    }

    @Test
    public void theFormFillsEachInputWithItsOwnLastValueAndADropdownWithoutChoicesIsBadData() {
        open(TestBackend.server(), TestBackend.SEEDED_PHONE);
        // Last-used values are stored under their input names and written with commit, so they are
        // on disk before the form reads them.
        AppUtils.editPrefs(tabs, CacheKeys.resumeOfferInformationKey)
                .putString("jobName", "运维主管").putString("contact", "王经理").commit();
        // The first displayed Info is changed in place, so the row's button reads the form
        // definition set below.
        Info info = (Info) page.displayedRecords.get(0);
        // The single-quoted JSON defines two type 0 inputs, jobName and contact, which become the
        // form's first two EditTexts.
        info.setExtraStr7("{'action':'Resume_Invite','title':'邀请面试','buttonMsg':'邀请面试','inputList':["
                + "{'type':0,'name':'jobName'},{'type':0,'name':'contact'}]}");
        row(0).findViewById(R.id.btn_simple).performClick();
        ViewGroup fields = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.form_wrap_layout);
        // Each input is filled from the stored value under its own name, in the order the inputs
        // are listed.
        assertEquals("运维主管", ((EditText) fields.getChildAt(0)).getText().toString());
        assertEquals("王经理", ((EditText) fields.getChildAt(1)).getText().toString());

        info.setExtraStr7("{'action':'Resume_Invite','title':'邀请面试','buttonMsg':'邀请面试','inputList':["
                + "{'type':4,'name':'salaryRange'}]}");
        row(0).findViewById(R.id.btn_simple).performClick();
        // Instead of a form, the bad definition only produces this toast.
        assertEquals("数据异常，请联系客服", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnverifiedUserGetsTheValidationDialog() {
        open(TestBackend.server(), newPhone());
        // A fresh phone's user has not been verified, so inviting from the first row brings up the
        // validation dialog.
        row(0).findViewById(R.id.btn_simple).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt.findViewById(R.id.vc_title));
        // Confirming closes the dialog and starts the verification screen from the tab activity.
        prompt.findViewById(R.id.confirm_btn_vc).performClick();
        assertFalse(prompt.isShowing());
        assertEquals("com.calreria.wejumppro.activity.AuthInfoActivity",
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVerifiedInviteRemovesTheRowAndTheServerRecordsIt() {
        // a server of its own: the invitation changes the seeded user's state
        BackendServer server = BackendServer.start(0);
        // baseUrl is static, so it is saved here and restored in finally; otherwise later tests
        // would keep calling a stopped server.
        String url = RequestManager.baseUrl;
        RequestManager.baseUrl = "http://" + server.getAddress() + "/index.php";
        try {
            open(server, TestBackend.SEEDED_PHONE);
            // The seeded user sees two rows here, where a fresh phone sees three.
            assertEquals("100201 100203", ids(page.displayedRecords));
            row(0).findViewById(R.id.btn_simple).performClick();
            Dialog form = ShadowDialog.getLatestDialog();
            ViewGroup fields = (ViewGroup) form.findViewById(R.id.form_wrap_layout);
            ((EditText) fields.getChildAt(0)).setText("运维主管");
            form.findViewById(R.id.submit_form).performClick();

            // The row disappears only after the server replies, so the test polls.
            TestBackend.waitFor(() -> page.displayedRecords.size() == 1);
            assertEquals("100203", ids(page.displayedRecords));
            assertEquals("邀约成功，顾问将在12小时内给予回复", ShadowToast.getTextOfLatestToast());
            assertFalse(form.isShowing());
            // One Info record is left in the database, counting every type.
            assertEquals(1, WeJumpProApp.instance.getDao().getInfoDao().queryBuilder().count());

            Probe applied = new Probe();
            // Asks the server for list "2"; 100201 appearing there shows the server kept the
            // invitation.
            RequestManager.getInstance().sendRequest(new ResumeListRequest(applied, 0L, null, null, "2"));
            assertTrue(ids(((ResumeListRspEntity) applied.await()).list).contains("100201"));
        } finally {
            RequestManager.baseUrl = url;
            server.stop();
        }
    }

    @Test
    public void aFailedRefreshShowsTheEmptyTextAndTappingItReloads() {
        // Logging in happens before the URL changes, so only the tab's own loading fails.
        logIn(TestBackend.server(), newPhone());
        String url = RequestManager.baseUrl;
        // Nothing is expected to listen on loopback port 1, so the tab's first load fails.
        RequestManager.baseUrl = "http://127.0.0.1:1/index.php";
        // Declared outside the try so the click after finally can use it.
        TextView empty;
        try {
            openTab();
            empty = (TextView) page.getRootView().findViewById(R.id.list_emptyText);
            TestBackend.waitFor(() -> empty.isShown());
            assertEquals("获取信息异常，点击刷新", empty.getText().toString());
        } finally {
            // Restored before the tap so the reload reaches the working server.
            RequestManager.baseUrl = url;
        }
        empty.performClick();
        TestBackend.waitFor(() -> page.displayedRecords.size() == 3);
        assertTrue(page.getRootView().findViewById(R.id.pullrefresh_list).isShown());

        // a request that ends after the page is gone reaches it no more
        ResumeListRequest late = new ResumeListRequest(page, 0L, null, null, "5");
        controller.destroy();
        // The test passes only if neither late callback throws once the page has been destroyed.
        late.onRequestTimeout();
        late.onRequestFailed(null);
    }
}
