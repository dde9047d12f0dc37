/*
 * Drives the address management screen from the drawer through an edit-and-delete cycle on the
 * address not bound to an elder, checking each change both on screen and in the server's addresses
 * table. The edit form is filled field by field, its relation picked from a dialog, then saved.
 * Waiting to be back on the manage screen is what shows the save finished before the store is
 * read.
 */
package com.ralsatix.shihaoo.me;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v2.my.address.AddressAddActivityNew;
import com.ralsatix.shihaoo.main.v2.my.address.AddressManageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The drawer's addresses: an elder's address not yet bound is edited, then deleted; a bound one is fixed. */
@RunWith(RobolectricTestRunner.class)
public class ElderAddressTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void anUnboundElderAddressIsEditedThenDeleted() {
        MeSteps.drawer(app).tap("main_menu_address");
        app.waitFor(AddressManageActivity.class);
        assertTrue(app.screen(), app.shows("已绑定老人的地址") && app.shows("林伯3-201") && app.shows("我添加的老人地址") && app.shows("林婆A-12"));
        // only the unbound address has the edit and delete buttons
        app.tap("iv_edit");
        app.waitFor(AddressAddActivityNew.class);
        assertTrue(app.screen(), app.shows("修改地址"));
        // Switching to this tab shows the nursing home the address belongs to, checked next.
        app.tap("tab_old_address");
        assertTrue(app.screen(), app.shows("福寿颐养中心"));
        app.type("elder_name", "林婆").type("bed_no", "B-8").type("user_name", "小林").type("phone", "13800000001");
        // The relation is picked in a dialog closed with its confirm button; the relation_name
        // asserted below is what that pick saves.
        app.tap("relativeLayout45").tap("确定");
        app.tap("保存");
        app.waitFor(AddressManageActivity.class);
        // Address 802 is the unbound one edited here; the bound address has no edit button and is
        // left as it was.
        Map<String, Object> edited = app.server.store.find("addresses", "id", "802");
        assertEquals("B-8", edited.get("bed_no"));
        assertEquals("其他", edited.get("relation_name"));
        assertTrue(app.screen(), app.shows("林婆B-8"));
        // Delete asks first, so the second tap confirms; afterwards the row is gone from screen,
        // the store lookup returns null, and the bound address is still shown.
        app.tap("iv_delete").tap("确定");
        assertFalse(app.screen(), app.shows("林婆B-8"));
        assertNull(app.server.store.find("addresses", "id", "802"));
        assertTrue(app.screen(), app.shows("林伯3-201"));
    }
}
