package com.ralsatix.shihaoo.me;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.MainActivityV3;
import com.ralsatix.shihaoo.main.v3.red.VipWebActivity;
import com.telrenex.library.common.BannerPageActivity;
import com.ralsatix.shihaoo.main.v2.my.inform.MyInformationActivityNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The web pages: the ad a logged-in user gets on the next start, leading to the VIP page; the about page. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndVipWebTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theAdOnTheNextStartOpensTheVipPageOnce() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        String token = com.ralsatix.shihaoo.UserUtils.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getAccessToken();
        app.launch().answerPermissions(true);
        app.waitFor(MainActivityV3.class);
        assertTrue(app.screen(), app.dialog() != null);
        app.tap("iv_img");
        app.waitFor(VipWebActivity.class);
        assertEquals("https://h5app.vipshop.example/pages/getVip.html?i=" + token, MeSteps.loadedUrl(app));
        app.back();
        // shown once: the next start has no ad
        app.launch().answerPermissions(true);
        app.waitFor(MainActivityV3.class);
        assertNull(app.screen(), app.dialog());
        // the about page from the profile screen, with the version the app runs
        app.tap("个人").tap("layout_tool_settings");
        app.waitFor(MyInformationActivityNew.class);
        app.tap("layout_about_us");
        app.waitFor(BannerPageActivity.class);
        assertTrue(MeSteps.loadedUrl(app), MeSteps.loadedUrl(app).startsWith("https://h5app.example/pages/aboutUser.html?version="));
    }
}
