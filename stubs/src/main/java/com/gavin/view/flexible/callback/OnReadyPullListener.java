// Stand-in for FlexibleLayout (not served by Maven Central): tells the layout whether a pull may stretch the header now.
package com.gavin.view.flexible.callback;

public interface OnReadyPullListener {
    boolean isReady();
}
