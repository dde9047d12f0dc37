/*
 * A bottom-anchored dialog that fills the screen width and shows the comment-input layout. The
 * constructor applies the dialog style and then runs init, which inflates the layout, sets it as
 * the content view and sizes the window. Tapping outside or pressing back closes it.
 */
package com.ralsatix.shihaoo.social.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralsatix.shihaoo.R;

public class InputDialog extends Dialog {
    public Context mContext;
    public View mRootView;

    public InputDialog(@NonNull Context context) {
        super(context, R.style.MyDialog2);
       init(context);
    }


    public void init(Context mContext) {
        this.mContext = mContext;

        // The layout is inflated with no parent, so the window attributes set below decide its
        // width and position.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_comment_type_4, null);
        setContentView(mRootView);

        setCancelable(true);
        setCanceledOnTouchOutside(true);   //点击取消
        Window window = this.getWindow();
        // The window is fetched after setContentView so that the width and gravity apply to the
        // dialog that already holds its content.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }


}
