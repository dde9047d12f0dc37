package com.telrenex.library.tool;

import android.content.Context;

import com.ralsatix.flydialog_lib.dialog.widget.NormalDialog;

public class DialogUtils {

    /**
     * Shows a message dialog with the default title and one "确定" button, and returns it so the
     * caller can attach the button and key listeners.
     */
    public NormalDialog getNormalDialog(String msg, Context context) {
        NormalDialog dialog = new NormalDialog(context);
        dialog.content(msg)
                .btnNum(1)
                .btnText("确定");
        dialog.show();
        return dialog;
    }
}
