// Stand-in for youth5201314 banner 1.4.x (not served by Maven Central): click on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
