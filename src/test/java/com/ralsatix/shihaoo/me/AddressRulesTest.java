package com.ralsatix.shihaoo.me;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v2.my.address.AddressAddActivityNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** An address's required fields: the screen asks for each in turn, the server for a valid phone and a nursing home. */
@RunWith(RobolectricTestRunner.class)
public class AddressRulesTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void anAddressIsRefusedUntilItsRequiredFieldsAreRight() {
        MeSteps.personTab(app).tap("layout_tool_my_address").tap("新增");
        app.waitFor(AddressAddActivityNew.class);
        int before = app.server.store.table("receiving_addresses").size();
        app.tap("保存");
        assertEquals("请输入收货人姓名", app.newToast());
        app.type("et_receiver_name", "小张").tap("保存");
        assertEquals("请输入手机号码", app.newToast());
        app.type("et_phone_number", "12345").tap("保存");
        assertEquals("请输入详细地址", app.newToast());
        app.type("et_detail_address", "南路9号").tap("保存");
        assertEquals("手机号格式不正确", app.newToast());
        assertEquals(before, app.server.store.table("receiving_addresses").size());

        // an elder's address: the screen checks the names, relation, phone and bed; a nursing home must be picked
        int elders = app.server.store.table("addresses").size();
        app.tap("tab_old_address").tap("保存");
        assertEquals("老人姓名不能为空", app.newToast());
        app.type("elder_name", "林婆").tap("保存");
        assertEquals("老人关系不能为空", app.newToast());
        app.tap("relativeLayout45").tap("确定");
        app.type("phone", "13800000001").type("user_name", "小林").tap("保存");
        assertEquals("床位号不能为空", app.newToast());
        app.type("bed_no", "C-1").tap("保存");
        assertEquals("请选择机构", app.newToast());
        assertEquals(elders, app.server.store.table("addresses").size());
        app.current(AddressAddActivityNew.class);
    }
}
