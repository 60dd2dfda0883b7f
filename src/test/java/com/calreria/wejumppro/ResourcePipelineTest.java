/*
 * Pins one generated string id to a literal and checks that AppUtils.getStringRes, given that
 * literal, returns the resource's text, so a changed id fails here.
 */
package com.calreria.wejumppro;

import static org.junit.Assert.assertEquals;

import com.calreria.wejumppro.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void pinnedLiteralIdResolvesToItsString() {
        assertEquals(R.string.pull_to_refresh_number_tips, 2131231101);
        assertEquals("更新了%s条简历", AppUtils.getStringRes(2131231101));
    }
}
