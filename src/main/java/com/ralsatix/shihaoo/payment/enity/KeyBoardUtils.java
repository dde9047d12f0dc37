package com.ralsatix.shihaoo.payment.enity;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

    /**
     * 打开软键盘
     * @param context
     * @param mEditText 输入框
     */
    public static void openKeybord(Context context, EditText mEditText) {
        // The EditText should be focused and attached for showSoftInput to act; the toggle call
        // follows with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) context .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭软键盘
     * @param context
     * @param editText
     */
    public static void closeKeybord(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hide the keyboard however it was shown; the EditText must be attached to a
        // window to have a token.
        imm.hideSoftInputFromWindow( editText.getWindowToken(), 0);

    }

    /**
     *判断键盘是否打开
     * @param context
     * @param editText
     * @return 键盘是否弹出
     */
    public static boolean isShowKeybord(Context context, View editText) {
        InputMethodManager imm = (InputMethodManager) context .getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive tells whether the view is the input method's active target, which can be true
        // while the keyboard is hidden; where available, the IME inset visibility is also checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets insets = editText.getRootWindowInsets();
            return imm.isActive(editText) && insets != null
                    && insets.isVisible(WindowInsets.Type.ime());
        }
        return imm.isActive(editText);
    }
}
