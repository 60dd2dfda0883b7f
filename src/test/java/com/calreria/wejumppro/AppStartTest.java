package com.calreria.wejumppro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TabHost;

import backend.BackendServer;

import com.calreria.wejumppro.TestBackend.Probe;
import com.calreria.wejumppro.activity.LoginActivity;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.ConfigRequest;
import com.calreria.wejumppro.entity.Token;
import com.calreria.wejumppro.protocol.RequestManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Cold start from the launcher, as a phone starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        TestBackend.server();
        Token.delete();
    }

    private static Intent next() {
        Intent[] next = new Intent[1];
        TestBackend.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void loggedOutStartReachesLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // the bundled company table was imported first
        assertEquals(4, WeJumpProApp.instance.getDao().getCompanyDao().count());
    }

    @Test
    public void aCachedTokenStartsOnTheMainTabs() {
        TestBackend.logIn(TestBackend.SEEDED_PHONE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = next();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        ViewGroup bar = (ViewGroup) tabs.findViewById(R.id.tab_bar);
        assertEquals(3, bar.getChildCount());
        bar.getChildAt(2).performClick();
        assertEquals(2, ((TabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertTrue(bar.getChildAt(2).isSelected());
        assertTrue(WeJumpProApp.instance.isReady());
    }

    @Test
    public void aForcedUpdateBlocksRequestsAndItsPromptClosesTheApp() {
        System.setProperty("backend.minVersion", "9.0");
        BackendServer old = BackendServer.start(0);
        System.clearProperty("backend.minVersion");
        String url = RequestManager.baseUrl;
        try {
            RequestManager.baseUrl = "http://" + old.getAddress() + "/index.php";
            Robolectric.buildActivity(SplashActivity.class).setup();
            TestBackend.waitFor(() -> !WeJumpProApp.instance.isUpdateAllowed());
            assertEquals(-1, RequestManager.getInstance().sendRequest(new ConfigRequest(new Probe())));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent prompt = null;
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                prompt = PromptActivity.class.getName().equals(i.getComponent().getClassName()) ? i : prompt;
            }
            assertNotNull(prompt);
            assertEquals(2, prompt.getIntExtra("flag", 0));
            Activity dialog = Robolectric.buildActivity(PromptActivity.class, prompt).setup().get();
            dialog.findViewById(R.id.mCloseLayout).performClick();
            Intent main = next();
            assertEquals(1, main.getIntExtra("exit", 0));
            assertTrue(Robolectric.buildActivity(MainTabActivity.class, main).setup().get().isFinishing());
        } finally {
            RequestManager.getInstance().setCurrentIp(TestBackend.server().getAddress());
            RequestManager.baseUrl = url;
            old.stop();
        }
    }
}
