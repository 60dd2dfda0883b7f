/*
 * Opens CommonWebviewActivity with the title, url and id extras the Home list passes, pointing the
 * url at the local BackendServer's resume path. It waits for the progress bar to go away before
 * reading the filled views. The tests then work the invitation form dialog and its dropdown popup,
 * favouriting, sharing, pushes and back navigation. They wait on toasts or view states because
 * each action's answer arrives through the request pool and the main looper.
 */
package com.calreria.wejumppro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calreria.wejumppro.MainTabActivity;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.TestBackend;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.ResumeListRequest;
import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.dao.Info;
import com.calreria.wejumppro.entity.CategoryNode;
import com.calreria.wejumppro.entity.ResumeListRspEntity;
import com.calreria.wejumppro.protocol.RequestManager;
import com.calreria.wejumppro.util.AppUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The resume detail, opened as the Home list opens it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebviewActivityTest {

    @Before
    public void setUp() {
        // Starts the server before any request so that the app's backend property points at it.
        TestBackend.server();
    }

    private CommonWebviewActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebviewActivity.class);
        intent.putExtra("title", "title");
        intent.putExtra("url", "http://" + TestBackend.server().getAddress() + "/resume/" + id);
        intent.putExtra("id", id);
        CommonWebviewActivity activity = Robolectric.buildActivity(CommonWebviewActivity.class, intent).setup().get();
        View progress = activity.findViewById(R.id.progress_bar);
        // The bar is hidden once loading ends, on success or failure, so the same wait also serves
        // the missing resume below.
        TestBackend.waitFor(() -> progress.getVisibility() == View.GONE);
        return activity;
    }

    private static String text(CommonWebviewActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger down, then up, on the option: each reaches the popup's window while it is open. */
    private static void tap(PopupWindow popup, int position) {
        // Running the looper lays out the popup's list; before that, getChildAt could return null.
        shadowOf(Looper.getMainLooper()).idle();
        View option = ((ListView) popup.getContentView().findViewById(R.id.list)).getChildAt(position);
        int[] at = new int[2];
        option.getLocationInWindow(at);
        // Taps the center of the option, in the coordinates of the popup's own window.
        float x = at[0] + option.getWidth() / 2f, y = at[1] + option.getHeight() / 2f;
        // Both events share one down time so that they form a single gesture.
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // If the popup is already closed when the next event is due, that event is not sent.
            if (popup.isShowing()) {
                popup.getContentView().getRootView().dispatchTouchEvent(
                        MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A further 500 ms lets the work posted by the tap run before the field is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void waitForToast(String text) {
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsTheResumeAndReportsAFailedLoad() {
        TestBackend.logIn(TestBackend.SEEDED_PHONE);
        CommonWebviewActivity a = open("100101");
        assertEquals("Java开发工程师", text(a, R.id.tv_jobname));
        assertEquals("简历ID: 100101", text(a, R.id.tv_resume_id));
        assertEquals("李明", text(a, R.id.tv_name));
        assertEquals("12000以上", text(a, R.id.tv_expected_salary));
        // The first education row joins the school and the years with four spaces.
        assertEquals("北京某大学    2011-2015", ((TextView) ((LinearLayout) a.findViewById(R.id.education_list)).getChildAt(0)).getText().toString());
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.job_list)).getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_resume_fav).getVisibility());
        assertEquals("邀请面试", text(a, R.id.btn_resume_submit));

        // A resume id the server does not know ends loading with its error toast.
        open("999999");
        assertEquals("简历不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewIntentForAnotherResumeShowsThatResume() {
        TestBackend.logIn(TestBackend.SEEDED_PHONE);
        CommonWebviewActivity a = open("100101");
        // The new intent carries only the url, and the screen reloads from it.
        a.onNewIntent(new Intent().putExtra("url", "http://" + TestBackend.server().getAddress() + "/resume/100102"));
        TestBackend.waitFor(() -> "Android开发".equals(text(a, R.id.tv_jobname)));
        assertEquals("赵磊", text(a, R.id.tv_name));
    }

    @Test
    public void verifiedUserInvitesThroughTheFormAndEmptyFieldIsRefused() throws Exception {
        TestBackend.logIn(TestBackend.SEEDED_PHONE);
        CommonWebviewActivity a = open("100112");
        a.findViewById(R.id.btn_resume_submit).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        LinearLayout content = (LinearLayout) form.findViewById(R.id.ll_content);
        EditText job = (EditText) content.getChildAt(0);
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写面试职位", ShadowToast.getTextOfLatestToast());

        job.setText("交互设计");
        TextView salary = (TextView) content.getChildAt(1);
        salary.performClick();
        // The dropdown is reached through the popup field of the salary view's click listener,
        // which must be a DropdownClickListener.
        PopupWindow dropdown = ((DropdownClickListener) shadowOf(salary).getOnClickListener()).popup;
        assertTrue(dropdown.isShowing());
        // Choosing the third option, at index 2, puts its text into the salary view.
        tap(dropdown, 2);
        assertEquals("5000-8000", salary.getText().toString());
        form.findViewById(R.id.btn_submit).performClick();
        System.gc();
        waitForToast("邀约成功，顾问将在12小时内给予回复");
        // After the invitation succeeds, the submit button shows its in-progress label and the
        // success broadcast has been sent.
        assertEquals("处理中", text(a, R.id.btn_resume_submit));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "intent.action.resume_req_sucess".equals(i.getAction())));

        TestBackend.Probe applied = new TestBackend.Probe();
        // Queries the server's resume list directly, with the last argument 2, to confirm that the
        // invited resume now appears there.
        RequestManager.getInstance().sendRequest(new ResumeListRequest(applied, 0, null, null, "2"));
        boolean found = false;
        for (Info info : ((ResumeListRspEntity) applied.await()).list) {
            found |= info.getUrl().endsWith("/resume/100112");
        }
        assertTrue(found);

        // A push reloads the form: the server now answers it disabled, the rows are not doubled.
        Event push = new Event();
        push.key = "PUSH";
        push.code = 100014;
        WeJumpProApp.instance.postEvent(push);
        TestBackend.waitFor(() -> !a.findViewById(R.id.btn_resume_submit).isEnabled());
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.job_list)).getChildCount());

        // With the app marked ready, back returns the resume url as a result; the unverified test
        // shows that before that point back opens the main tabs instead.
        WeJumpProApp.instance.setReady(true);
        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getStringExtra("resumeUrl").endsWith("/resume/100112"));
    }

    @Test
    public void theFormFillsEachInputWithItsOwnLastValue() {
        TestBackend.logIn(TestBackend.SEEDED_PHONE);
        AppUtils.editPrefs(RuntimeEnvironment.getApplication(), CacheKeys.resumeOfferInformationKey)
                .putString("jobName", "交互设计").putString("contact", "王经理").commit();
        CommonWebviewActivity a = open("100112");
        CategoryNode contact = new CategoryNode(); // a second text input, as a form may carry
        contact.code = "contact";
        // The extra input is added to the loaded form before the click builds the dialog, so the
        // dialog ends with one more row.
        a.resumeForm.mList.add(contact);
        a.findViewById(R.id.btn_resume_submit).performClick();
        LinearLayout content = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_content);
        assertEquals("交互设计", ((EditText) content.getChildAt(0)).getText().toString());
        // Each input is filled from the stored value under its own code: the first from jobName
        // and the added last one from contact.
        assertEquals("王经理", ((EditText) content.getChildAt(content.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void unverifiedUserGetsTheVerifyDialog() {
        // This phone's account is answered as unverified, so submit shows the verify dialog
        // instead of the form.
        TestBackend.logIn("13900000006");
        CommonWebviewActivity a = open("100102");
        a.findViewById(R.id.btn_resume_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's auth button starts the verification screen.
        dialog.findViewById(R.id.btn_auth).performClick();
        assertEquals(AuthInfoActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Back before the main tabs are up opens them.
        a.onBackPressed();
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteTogglesAndShareBySmsStartsTheComposer() {
        TestBackend.logIn(TestBackend.SEEDED_PHONE);
        CommonWebviewActivity a = open("100111");
        View fav = a.findViewById(R.id.btn_resume_fav);
        fav.performClick();
        System.gc();
        waitForToast("收藏成功");
        // The button is enabled again after the first answer, so a second click toggles the
        // favourite back.
        assertTrue(fav.isEnabled());
        fav.performClick();
        System.gc();
        waitForToast("取消收藏");

        a.findViewById(R.id.title_right).performClick();
        // The share item is clicked straight from the share menu's content view, after the title
        // button has shown the menu.
        a.shareMenu.getContentView().findViewById(R.id.share_public).performClick();
        System.gc();
        // Peeks first so that waiting does not consume the intent, then takes it.
        TestBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The message body ends with this resume's path.
        assertTrue(sms.getStringExtra("sms_body").endsWith("/resume/100111"));
    }
}
