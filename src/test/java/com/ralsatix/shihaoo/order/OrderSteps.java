package com.ralsatix.shihaoo.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralsatix.shihaoo.AppDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The steps the order tests share: logging in and opening the order screens as a user would, picking a photo. */
final class OrderSteps {
    private OrderSteps() {
    }

    /** From the app's start, logged in as user 1, to the person tab's order entry (an id name, e.g. layout_state_all). */
    static void openOrders(AppDriver app, String entry) {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("个人");
        app.tap(entry);
        app.waitFor(OrderMyActivity.class);
    }

    /** From the app's start, logged in as user 1, through the home tab's drawer to the after-sale list. */
    static void openAfterSale(AppDriver app) {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("首页");
        app.tap("iv_menu");
        app.letTimePass(640);
        app.tap("main_menu_after_sale");
        app.waitFor(RefundActivity.class);
    }

    static Map<String, Object> order(AppDriver app, String id) {
        return app.server.store.find("orders", "id", id);
    }

    /** Types into the text field of the dialog in front (the edit dialogs' fields have no id). */
    static void typeInDialog(AppDriver app, String text) {
        EditText field = editText(app.dialog().getWindow().getDecorView());
        assertNotNull("no text field in the dialog", field);
        field.setText(text);
        app.settle();
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a photo grid's cell (the add cell comes after the photos), picks "from the album" and answers the system picker. */
    static File pickPhoto(AppDriver app, String grid, int cell) throws IOException {
        ((ViewGroup) app.find(grid)).getChildAt(cell).performClick();
        app.settle();
        app.tap("从相册中选择");
        assertEquals(Intent.ACTION_GET_CONTENT, app.pickerInFront().getAction());
        File photo = File.createTempFile("pick", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.pick(photo);
        return photo;
    }
}
