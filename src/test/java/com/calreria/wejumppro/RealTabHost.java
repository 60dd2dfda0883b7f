package com.calreria.wejumppro;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * For the start command: a shadow of TabHost that leaves all of it real. Robolectric's own
 * ShadowTabHost keeps the current tab without showing or hiding the tabs' content, so every tab of
 * MainTabActivity would stay visible, the last drawn over the others.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** TabSpec, real as well (its indicator and content). */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
