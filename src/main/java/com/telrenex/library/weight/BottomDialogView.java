package com.telrenex.library.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-width dialog holding the given view at the bottom of the screen.
 */
public class BottomDialogView extends Dialog {

    /**
     * @param isCancelable     whether a touch outside the view closes it
     * @param isBackCancelable whether the back key closes it
     * @param height           fraction of the screen height (0.6f = 60%); 0 or less wraps the view
     */
    public BottomDialogView(Context context, View view, boolean isCancelable, boolean isBackCancelable, float height) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCancelable(isBackCancelable);
        setCanceledOnTouchOutside(isCancelable);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = height > 0
                    ? (int) (context.getResources().getDisplayMetrics().heightPixels * height)
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
