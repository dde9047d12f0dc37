package com.telrenex.library.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog showing the given layout in the middle of the screen, 80% of the screen wide.
 */
public class CenterDialogView extends Dialog {

    /**
     * @param isCancelable     whether a touch outside the layout closes it
     * @param isBackCancelable whether the back key closes it
     * @param height           fraction of the screen height; 0 or less wraps the layout
     */
    public CenterDialogView(Context context, int layoutRes, boolean isCancelable, boolean isBackCancelable, float height) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        setCancelable(isBackCancelable);
        setCanceledOnTouchOutside(isCancelable);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            lp.height = height > 0
                    ? (int) (context.getResources().getDisplayMetrics().heightPixels * height)
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
