package com.calreria.wejumppro.xg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calreria.wejumppro.R;
import com.calreria.wejumppro.TestBackend;
import com.calreria.wejumppro.entity.Token;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Pushes delivered as the XG stand-in's broadcasts, through XgMsgReceiver (manifest) and
 * XgFixActivity (opened by a clicked notification).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() {
        TestBackend.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** Sends a push of type (showed / clicked) with its custom content; a click opens XgFixActivity. */
    private void push(String type, String customContent) {
        app.sendBroadcast(new Intent(XGPushManager.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra("type", type).putExtra("custom_content", customContent)
                .putExtra("activity", XgFixActivity.class.getName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the XgFixActivity a clicked push started; returns it. */
    private Activity openClicked() {
        Intent fix = shadowOf(app).getNextStartedActivity();
        assertEquals(XgFixActivity.class.getName(), fix.getComponent().getClassName());
        return Robolectric.buildActivity(XgFixActivity.class, fix).setup().get();
    }

    @Test
    public void aClickWhileLoggedOutToastsAndOpensNothing() {
        Token.delete();
        push("clicked", "{\"url\":\"http://x/resume/100101\",\"tab\":\"0\"}");
        Activity fix = openClicked();
        assertEquals(app.getString(R.string.message_not_log), ShadowToast.getTextOfLatestToast());
        assertTrue(fix.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
