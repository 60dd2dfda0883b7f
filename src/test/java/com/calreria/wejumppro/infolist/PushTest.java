/*
 * Drives the app as push notifications would, by broadcasting XGPushManager.ACTION_PUSH_MESSAGE
 * intents that carry a type and a JSON custom content. Most tests first log in the seeded user,
 * run the splash screen, start WJLocalService and bring up MainTabActivity. A "showed" push is
 * expected to reload Home's first list from the server. A "clicked" push starts XgFixActivity,
 * which either toasts and finishes when no token is stored, switches the live main screen to the
 * requested tab, or starts MainTabActivity with a back2Main bundle. The helpers and tests share
 * the main and service fields.
 */
package com.calreria.wejumppro.infolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import com.calreria.wejumppro.MainTabActivity;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.SplashActivity;
import com.calreria.wejumppro.TestBackend;
import com.calreria.wejumppro.TestBackend.Probe;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.CommonRequest;
import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.dao.Info;
import com.calreria.wejumppro.entity.Token;
import com.calreria.wejumppro.protocol.RequestManager;
import com.calreria.wejumppro.service.WJLocalService;
import com.calreria.wejumppro.xg.XgFixActivity;
import com.tencent.android.tpush.XGPushManager;

import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * Pushes delivered as the XG stand-in's broadcasts reach XgMsgReceiver (from the manifest); a
 * clicked one opens XgFixActivity. Logged in as the seeded user, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private MainTabActivity main;
    /**
     * Only startApp sets this, so tests that never start the app leave it null and stopService
     * must check it.
     */
    private ServiceController<WJLocalService> service;

    @Before
    public void setUp() {
        // Called first so the server answering RequestManager is up before any test sends a
        // request; the returned server is not kept here.
        TestBackend.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** Lets what is in flight be answered, then stops the service as the system would. */
    @After
    public void stopService() {
        // Pending answers are awaited before the service is destroyed, so replies to earlier
        // requests are handled while it still exists.
        TestBackend.awaitAnswers();
        if (service != null) {
            service.destroy();
        }
    }

    /** Sends a push of type (showed / clicked) with its custom content; a click opens XgFixActivity. */
    private void push(String type, String customContent) {
        // setPackage limits delivery to this app's receivers, and the "activity" extra names
        // XgFixActivity as the screen a click should start.
        app.sendBroadcast(new Intent(XGPushManager.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra("type", type).putExtra("custom_content", customContent)
                .putExtra("activity", XgFixActivity.class.getName()));
        // Idling the main looper delivers the broadcast and runs whatever the receiver posts
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the XgFixActivity the clicked push started; returns it. */
    private Activity openClicked() {
        // Each call consumes one started intent; if nothing was started this is null and
        // getComponent throws, failing the test.
        Intent fix = shadowOf(app).getNextStartedActivity();
        assertEquals(XgFixActivity.class.getName(), fix.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its handling of the push
        // has already run when it is returned.
        return Robolectric.buildActivity(XgFixActivity.class, fix).setup().get();
    }

    /** Logs in, starts the app from its launcher and the service it starts; returns the screen it opens. */
    private Intent startApp() {
        // Logging in first means the splash screen starts with the seeded user's token already
        // stored.
        TestBackend.logIn(TestBackend.SEEDED_PHONE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand back the intent it found.
        Intent[] next = new Intent[1];
        // The splash starts its next screen later, so this polls until getNextStartedActivity
        // returns a non-null intent and keeps that intent.
        TestBackend.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // startCommand passes flags 0 and start id 1, as the system would when starting the
        // service.
        service = Robolectric.buildService(WJLocalService.class).create().startCommand(0, 1);
        return next[0];
    }

    /** Starts the app and shows its main screen on the tab index; returns Home's first list. */
    private InfoListFragment startMain(int tab) {
        // The main screen is built from the splash's intent so it gets the same extras; it is kept
        // in main so currentTab can read it later.
        main = Robolectric.buildActivity(MainTabActivity.class, startApp()).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(tab).performClick();
        // Home is looked up by its "home" tag whatever tab was clicked, because its first list is
        // what the tests assert on.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        // Home's first list fragment appears after setup has returned, so the helper waits for the
        // adapter to create it.
        TestBackend.waitFor(() -> home.tabAdapter.getFragment(0) != null);
        return home.tabAdapter.getFragment(0);
    }

    private int currentTab() {
        return ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab();
    }


    @Test
    public void aShownPushRefreshesTheHomeListFromTheServer() {
        InfoListFragment list = startMain(0);
        // Home's first list starts with the four rows the server returns.
        TestBackend.waitFor(() -> list.infos.size() == 4);
        assertTrue(WeJumpProApp.instance.pushToken != null); // the token push registration gave
        // invited meanwhile (from another device): the server's feed no longer holds it
        Probe invite = new Probe();
        // Inviting resume 100104 directly through RequestManager changes the server's feed without
        // touching the list on screen, so only a refresh can drop that row.
        RequestManager.getInstance().sendRequest(CommonRequest.create(invite, "Resume_Invite",
                Collections.singletonMap("resumeId", "100104")));
        // await blocks until the reply; a non-null entity means the invitation succeeded.
        assertNotNull(invite.await());

        push("showed", "{\"tab\":\"0\",\"isXrg\":0}");
        // Four rows minus the invited one leaves three.
        TestBackend.waitFor(() -> list.infos.size() == 3);
        for (Info info : list.infos) {
            assertNotEquals("100104", info.getInfoId());
        }
    }

    @Test
    public void aClickWhileLoggedOutToastsAndOpensNothing() {
        // With the stored token deleted, the click is handled as if the user were logged out.
        Token.delete();
        push("clicked", "{\"url\":\"http://x/resume/100101\",\"tab\":\"0\"}");
        Activity fix = openClicked();
        // The toast comes from XgFixActivity's setup, which openClicked has just run.
        assertEquals(app.getString(R.string.message_not_log), ShadowToast.getTextOfLatestToast());
        assertTrue(fix.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aClickedHomeResumeBringsUpHomeScrolledToIt() {
        // Starting on tab 2 means the push itself must switch back to tab 0 for the assertion
        // below to pass.
        InfoListFragment list = startMain(2);
        TestBackend.waitFor(() -> list.infos.size() == 4);
        // The click uses the fourth row's own URL, so its target is known to be at adapter
        // position 3.
        String url = list.infos.get(3).getUrl();

        push("clicked", "{\"url\":\"" + url + "\",\"tab\":\"0\",\"isXrg\":0}");
        assertTrue(openClicked().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, currentTab());
        assertNull(shadowOf(app).getNextStartedActivity()); // the live main screen came up itself
        ListView lv = (ListView) list.pullListView.getRefreshableView();
        // An unmeasured ListView has no size and no visible rows, so it is given 480 by 120 pixels
        // and laid out before its first visible position is read.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 120);
        // Row 3 comes after the header views, so the expected first visible position is 3 plus the
        // header count, e.g. 4 with one header.
        assertEquals(3 + lv.getHeaderViewsCount(), lv.getFirstVisiblePosition());
    }

    @Test
    public void aClickedMineResumeOpensTheMainScreenOnItsList() {
        startApp(); // the main screen is not alive: the push opens it
        // Only the tab "3" matters here; the URL "x" points to nothing.
        push("clicked", "{\"url\":\"x\",\"tab\":\"3\"}");
        openClicked();
        // The intent XgFixActivity started for the main screen; its back2Main bundle carries the
        // tab from the push.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals("3", back.getBundleExtra("back2Main").getString("tab"));
        main = Robolectric.buildActivity(MainTabActivity.class, back).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab value "3" from the push is not taken as a tab index: the main screen opens on
        // index 2.
        assertEquals(2, currentTab());
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("mine");
        assertEquals(2, mine.pager.getCurrentItem()); // list "3" of 2, 1, 3, 4
        // The third list is created and loaded after setup, so the test waits until it exists and
        // its rows include 100106.
        TestBackend.waitFor(() -> mine.pagerAdapter.getFragment(2) != null
                && MineTabTest.ids(mine.pagerAdapter.getFragment(2)).contains("100106"));
    }
}
