// Stand-in for FlycoTabLayout (not served by Maven Central): a tab's title and its selected/unselected icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
