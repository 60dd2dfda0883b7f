/*
 * Drives LoginActivity against the local BackendServer. Each test starts logged out with a fresh
 * activity, types into the phone and code fields, and clicks the send-code and login buttons. It
 * then pumps the main looper through TestBackend.waitFor until the server's answer shows up as an
 * issued SMS code, a toast or a started activity. The last test reads RequestManager's request log
 * to prove that bad input is stopped before anything is sent.
 */
package com.calreria.wejumppro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.calreria.wejumppro.activity.LoginActivity;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.entity.Token;
import com.calreria.wejumppro.protocol.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in with phone and SMS code on LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendServer server;
    private LoginActivity login;

    @Before
    public void setUp() {
        // The server must be up before the activity is built so that RequestManager sends to it,
        // and deleting the token makes every test start logged out.
        server = TestBackend.server();
        Token.delete();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** Asks for an SMS code and returns the one the stand-in issued. */
    private String requestCode(String phone) {
        type(R.id.phone, phone);
        login.findViewById(R.id.btn_send_code).performClick();
        // Pumps the looper until the server has recorded a code for this phone, which means the
        // send request has reached it.
        TestBackend.waitFor(() -> server.lastSmsCode(phone) != null);
        return server.lastSmsCode(phone);
    }

    @Test
    public void theIssuedCodeLogsInAndOpensTheMainTabs() {
        String code = requestCode("13912345678");
        assertEquals("59s", ((TextView) login.findViewById(R.id.btn_send_code)).getText().toString());
        // Retyping the phone with a country prefix, spaces and dashes still logs in with the code
        // issued for the bare number, so the login path accepts that formatting.
        type(R.id.phone, "+86 139-1234-5678");
        type(R.id.phoneVerifyCode, code);
        login.findViewById(R.id.btn_login).performClick();

        // A one-slot array lets the lambda keep the intent, because getNextStartedActivity removes
        // it from the queue when it returns it.
        Intent[] next = new Intent[1];
        TestBackend.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainTabActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(WeJumpProApp.isLoggedIn());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() {
        requestCode(TestBackend.SEEDED_PHONE);
        type(R.id.phoneVerifyCode, "1");
        login.findViewById(R.id.btn_login).performClick();

        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!WeJumpProApp.isLoggedIn());
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequest() {
        // The request count taken before any click must be unchanged at the end, so none of the
        // refused inputs may reach the network.
        int sent = RequestManager.getInstance().getRequestTimes().size();
        type(R.id.phone, "12345");
        login.findViewById(R.id.btn_send_code).performClick();
        assertEquals("请输入有效的手机号码！", ShadowToast.getTextOfLatestToast());
        // With the phone still invalid, login also answers with the phone message, so the phone is
        // checked before the code.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入有效的手机号码！", ShadowToast.getTextOfLatestToast());

        type(R.id.phone, TestBackend.SEEDED_PHONE);
        for (String code : new String[] {"", "12a4"}) {
            // Both passes expect the same text, so the toast is reset each time to make each pass
            // see its own toast.
            ShadowToast.reset();
            type(R.id.phoneVerifyCode, code);
            login.findViewById(R.id.btn_login).performClick();
            assertEquals("请输入有效的验证码！", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(sent, RequestManager.getInstance().getRequestTimes().size());
    }
}
