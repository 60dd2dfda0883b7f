package com.calreria.wejumppro;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void pinnedLiteralIdResolvesToItsString() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(R.string.pull_to_refresh_number_tips, 2131231101);
        assertEquals("更新了3条简历", app.getString(2131231101, "3"));
    }
}
