/*
 * Drives the subscription screen through each refusal and then a successful submit, against the
 * server that TestBackend starts for the logged-in new user. The remaining subscription count
 * lives in the ConfigEntity cached under the hashed user id. The test edits and re-saves that
 * entity to force the no-times refusal, then restores it so the later category and city checks can
 * be reached. After success it fetches the config again through a ConfigRequest, proving the
 * choices and the decremented count were stored on the server and not only on screen.
 */
package com.calreria.wejumppro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.calreria.wejumppro.R;
import com.calreria.wejumppro.TestBackend;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.ConfigRequest;
import com.calreria.wejumppro.entity.ConfigEntity;
import com.calreria.wejumppro.protocol.RequestManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Subscribing as a new user (no categories, no city yet) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeRssTest {

    /**
     * Read again after the submit so the test sees what the activity wrote, not the copy it edited
     * earlier.
     */
    private static ConfigEntity cachedConfig() {
        return (ConfigEntity) ConfigEntity.getCacheData(ConfigEntity.class, WeJumpProApp.getHashedUid());
    }

    /**
     * Compares against the resolved resource text, so a reworded message does not break the test.
     */
    private static void assertToast(ResumeRssActivity a, int res) {
        assertEquals(a.getString(res), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesEachMissingChoiceAndSavesAValidOne() {
        TestBackend.server();
        TestBackend.logIn("13900000005");
        ResumeRssActivity a = Robolectric.buildActivity(ResumeRssActivity.class).setup().get();
        GridView categories = (GridView) a.findViewById(R.id.resume_rss_jobs);
        GridView cities = (GridView) a.findViewById(R.id.resume_rss_category);

        // Backing out with nothing chosen is refused with a toast and the screen stays open.
        a.onBackPressed();
        assertToast(a, R.string.err_no_subscribe_term);
        assertFalse(a.isFinishing());

        ConfigEntity cf = cachedConfig();
        // With zero left, submit is refused before the category and city checks. Restoring 5 lets
        // those checks run, and one successful subscription later brings the count to 4.
        cf.leftTimes = 0;
        cf.saveCacheData();
        a.findViewById(R.id.resume_rss_submit_btn).performClick();
        assertToast(a, R.string.err_no_times);
        cf.leftTimes = 5;
        cf.saveCacheData();

        a.findViewById(R.id.resume_rss_submit_btn).performClick();
        assertToast(a, R.string.err_no_category);
        // Position 1 is the second cell; the server later reports it as category 2.
        categories.performItemClick(categories.getChildAt(1), 1, 0);
        a.findViewById(R.id.resume_rss_submit_btn).performClick();
        assertToast(a, R.string.err_no_position);
        cities.performItemClick(cities.getChildAt(1), 1, 0);
        // A second city is refused with a toast while the first stays chosen, which is why exactly
        // one city is saved below.
        cities.performItemClick(cities.getChildAt(2), 2, 0);
        assertEquals("只能选择一个城市", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.resume_rss_submit_btn).performClick();
        // The submit answer arrives asynchronously, so the test waits for the activity to finish
        // itself before reading the toast and cache.
        TestBackend.waitFor(a::isFinishing);
        assertEquals("订阅成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(4, cachedConfig().leftTimes);

        // Asks the server for the config so the assertions check what it stored, not the local
        // cache.
        TestBackend.Probe config = new TestBackend.Probe();
        RequestManager.getInstance().sendRequest(new ConfigRequest(config));
        ConfigEntity saved = (ConfigEntity) config.await();
        assertEquals(Arrays.asList(2), saved.job_categorys_sel);
        assertEquals(Arrays.asList("上海"), saved.job_positions_sel);
        assertEquals(4, saved.leftTimes);
        assertTrue(categories.getChildAt(1).isActivated());
    }
}
