/*
 * Exercises settings, person center, verification, company search, feedback, customer support and
 * logout against the local BackendServer. Each test first logs a phone in and caches what login
 * and start-up would, then builds its entry screen directly. It reaches the next screen by
 * clicking and building the intent that click queued, and a result going back is delivered by hand
 * with receiveResult. Server answers are awaited by pumping the looper with TestBackend.waitFor
 * until the expected text, a finishing activity or a toast appears.
 */
package com.calreria.wejumppro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.appkefu.lib.interfaces.KFAPIs;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.SplashActivity;
import com.calreria.wejumppro.TestBackend;
import com.calreria.wejumppro.TestBackend.Probe;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.EntInfoRequest;
import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.dao.Company;
import com.calreria.wejumppro.entity.EntInfoEntity;
import com.calreria.wejumppro.entity.Token;
import com.calreria.wejumppro.protocol.RequestManager;
import com.calreria.wejumppro.util.AppUtils;
import com.calreria.wejumppro.util.CompanyDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screens against the backend stand-in, each opened the way the app opens it:
 * Setting as the Mine tab does, the others from their caller's click.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /** Logs phone in and caches its EntInfo and the company table, as login and start-up do. */
    private static void logIn(String phone) {
        // The server must be running before TestBackend.logIn sends its first request.
        TestBackend.server();
        TestBackend.logIn(phone);
        Probe info = new Probe();
        RequestManager.getInstance().sendRequest(new EntInfoRequest(info));
        assertTrue(((EntInfoEntity) info.await()).saveCacheData());
        CompanyDbManager.importCompanyDb(WeJumpProApp.instance);
    }

    /** Clicks view id on from and builds the activity that click started. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        // Peeking leaves the intent queued, so a test can still take it later with
        // getNextStartedActivityForResult to hand back a result.
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps the title bar's right button, which must be showing. */
    private static void tapRight(Activity a) {
        View right = a.findViewById(R.id.title_right);
        // Fails the test if the button is hidden, because performClick would still run the
        // listener of a hidden view.
        assertTrue(right.isShown());
        right.performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void verificationRefusesAnEmptyFieldThenSubmitsAndEntInfoReportsPending() {
        logIn("13912345678");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PersonCenterActivity center = open(setting, R.id.settings_person_center, PersonCenterActivity.class);
        // The status text carries a trailing space, and the test waits until the person center's
        // own request has filled it.
        TestBackend.waitFor(() -> "未认证 ".equals(((TextView) center.findViewById(R.id.auth)).getText().toString()));
        AuthInfoActivity auth = open(center, R.id.btn_auth_apply, AuthInfoActivity.class);

        type(auth, R.id.et_cpusername, "张三");
        // Only the contact name is filled, and the refusal expected is the company-name prompt.
        auth.findViewById(R.id.submit).performClick();
        assertEquals(auth.getString(R.string.auth_prompt_cpname), toast());

        type(auth, R.id.tv_cpname, "蓝天贸易有限公司");
        type(auth, R.id.et_cpemail, "jobs@bluesky.example");
        type(auth, R.id.et_cpuserposition, "人事");
        auth.findViewById(R.id.submit).performClick();
        TestBackend.waitFor(auth::isFinishing);
        assertEquals(auth.getString(R.string.app_s_auth_alert), toast());
        // The verification screen finishes with RESULT_OK after the server has accepted the
        // submission.
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());

        // Robolectric does not return results by itself, so the person center is handed RESULT_OK
        // for the intent it started and must then refresh its status to the pending text.
        shadowOf(center).receiveResult(shadowOf(center).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        TestBackend.waitFor(() -> "审核中 ".equals(((TextView) center.findViewById(R.id.auth)).getText().toString()));
    }

    @Test
    public void companySearchFindsByNameAndByMatchTextAndReturnsToAuthInfo() {
        logIn(TestBackend.SEEDED_PHONE);
        AuthInfoActivity auth = Robolectric.buildActivity(AuthInfoActivity.class).setup().get();
        SearchCpActivity search = open(auth, R.id.tv_cpname, SearchCpActivity.class);
        ListView list = (ListView) search.findViewById(R.id.jobs_cp_search_result);

        tapRight(search);
        assertEquals(search.getString(R.string.err_input_cp_name), toast());

        type(search, R.id.job_search_cp_input, "蓝天");
        // Typing filters the list on each change: part of a company name and a letter code each
        // leave exactly one row, and for the letter code that row is the asserted company.
        assertEquals(1, list.getAdapter().getCount());
        type(search, R.id.job_search_cp_input, "slkj");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("示例科技有限公司", ((Company) list.getAdapter().getItem(0)).getCpname());

        // A click on the first row, with no view, finishes the search and returns the company's id
        // as cpId.
        list.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals(1, picked.getIntExtra("cpId", 0));
        // Delivering that result makes the verification screen fill in the company name and
        // contact email from the picked company.
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertEquals("示例科技有限公司", ((TextView) auth.findViewById(R.id.tv_cpname)).getText().toString());
        assertEquals("hr@example.com", ((EditText) auth.findViewById(R.id.et_cpemail)).getText().toString());
    }

    @Test
    public void logoutReturnsToTheLoginScreenWithTheTokenGone() {
        logIn(TestBackend.SEEDED_PHONE);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.layout_settings_kefu).performClick();
        // Opening support registers the logged-in phone as the support library's user name.
        assertEquals(TestBackend.SEEDED_PHONE, KFAPIs.getUsername(setting));

        // Logout opens the splash screen; by then the cached token is gone and the support
        // connection is closed, and the splash then finishes and starts login.
        SplashActivity splash = open(setting, R.id.settings_info_logout, SplashActivity.class);
        assertNull(Token.getCacheToken());
        assertFalse(KFAPIs.isConnected());
        TestBackend.waitFor(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnreadSupportMessageShowsTheBadgeUntilTheChatOpens() {
        logIn(TestBackend.SEEDED_PHONE);
        // Stores an unread support count of 1 in the preferences file that SettingActivity reads
        // when it shows the badge.
        AppUtils.editPrefs(WeJumpProApp.instance, CacheKeys.appKefuSharedNameKey).putInt(CacheKeys.appKefuSharedCountKey, 1).commit();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View badge = setting.findViewById(R.id.app_kefu_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        setting.findViewById(R.id.layout_settings_kefu).performClick();
        // Opening the support chat hides the badge at once, without waiting for any answer.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void anotherUserLoggingInAfterALogoutSeesNoneOfTheUnreadSupportMessages() {
        logIn(TestBackend.SEEDED_PHONE);
        AppUtils.editPrefs(WeJumpProApp.instance, CacheKeys.appKefuSharedNameKey).putInt(CacheKeys.appKefuSharedCountKey, 1).commit();
        // Only the token is deleted between the two logins, and the second user's settings screen
        // must not show the count stored for the first.
        Token.delete();
        logIn("13912345670");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, setting.findViewById(R.id.app_kefu_badge).getVisibility());
    }

    @Test
    public void feedbackIsRefusedEmptyAndSentWhenFilledAndAnUnknownHostKeyFails() {
        logIn(TestBackend.SEEDED_PHONE);
        PersonCenterActivity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        EntFeedBackActivity feedback = open(center, R.id.ent_feedback, EntFeedBackActivity.class);

        tapRight(feedback);
        assertEquals(feedback.getString(R.string.tip_feedback_content_empty), toast());
        type(feedback, R.id.feedbackContent, "ntk@nowhere");
        tapRight(feedback);
        // This text gets a failure toast that is checked without pumping the looper, so the
        // refusal happens during the click itself.
        assertEquals("切换失败！", toast());

        type(feedback, R.id.feedbackContent, "搜索公司很好用");
        tapRight(feedback);
        // Valid text is sent, and the screen finishes with the success message after the server
        // answers.
        TestBackend.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_success), toast());
    }
}
