package com.ralsatix.shihaoo;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric: the built-in shadow keeps tabs in a list of its own and
 * puts the indicators outside the TabWidget, which the app's tab bar (FragmentTabHost) relies on.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /** Likewise for the tab specs. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
