/*
 * From the person tab, the address screen lists the elders' bed addresses beside the user's own
 * addresses. A new own address is then filled in and saved, and it is listed on the screen that
 * opens again.
 */
package com.ralsatix.shihaoo.me;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v2.my.address.AddressAddActivityNew;
import com.ralsatix.shihaoo.main.v2.my.address.AddressManageActivityNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The person tab's addresses: the elders' beds and the user's own addresses, and a new own address. */
@RunWith(RobolectricTestRunner.class)
public class AddressAddTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aReceivingAddressIsAddedAndListed() {
        MeSteps.personTab(app).tap("layout_tool_my_address");
        app.waitFor(AddressManageActivityNew.class);
        // The elders' entries are shown as name and bed number, the user's own entry as its street
        // address.
        assertTrue(app.screen(), app.shows("林伯 3-201") && app.shows("林婆 A-12") && app.shows("福州市鼓楼区东街1号"));
        app.tap("新增");
        app.waitFor(AddressAddActivityNew.class);
        // type returns the driver, so the three fields are filled in one chain.
        app.type("et_receiver_name", "小张").type("et_phone_number", "13900000009").type("et_detail_address", "福州市仓山区南路9号");
        app.tap("保存");
        app.waitFor(AddressManageActivityNew.class);
        // A new own address is listed as receiver and phone above its street address.
        assertTrue(app.screen(), app.shows("小张 13900000009") && app.shows("福州市仓山区南路9号"));
    }
}
