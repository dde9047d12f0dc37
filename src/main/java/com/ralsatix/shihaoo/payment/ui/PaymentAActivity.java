/*
 * Shows the payment activity page. It stores the business id and name from the Intent and uses
 * them in two ways. Tapping the pay text sends both values on to PaymentActivity and closes this
 * page. Tapping the explain area inflates a notice view and shows it in a centred popup. The
 * window behind the popup is dimmed while it is open and restored when it is dismissed.
 */
package com.ralsatix.shihaoo.payment.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvonix.net.base.imp.BaseMvpActivityImp;
import com.alvonix.net.base.mvp.BaseModel;
import com.ralsatix.shihaoo.R;

import org.jetbrains.annotations.NotNull;

public class PaymentAActivity extends BaseMvpActivityImp implements View.OnClickListener {
    private LinearLayout ll_payment_explain;
    private TextView tv, sure;
    private int business_id;
    private String businessName;
    /**
     * Holds only the most recent popup. The close button in each inflated notice dismisses the one
     * stored here.
     */
    private PopupWindow popupWindow;

    @Override
    protected void receiveData() {
        super.receiveData();
        // Defaults to 0 when absent, and the name is null when absent. Both are passed on
        // unchanged.
        business_id = getIntent().getIntExtra("business_id", 0);
        businessName = getIntent().getStringExtra("business_name");
        Log.e("cjx", "business_id1:" + business_id);
    }

    @Override
    protected void setView() {
        setWhiteTitle("缴费活动");
        ll_payment_explain = (LinearLayout) findViewById(R.id.ll_payment_explain);
        tv = (TextView) findViewById(R.id.textView_payment_pay);
        ll_payment_explain.setOnClickListener(this);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentAActivity.this, PaymentActivity.class);
                intent.putExtra("business_id", business_id);
                intent.putExtra("business_name", businessName);
                startActivity(intent);
                // Finishing here means pressing back in PaymentActivity skips this page.
                finish();
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_payment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_payment_explain:
                // Inflated with no parent because a PopupWindow holds it, and a fresh view is
                // built on each tap.
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_payment, null, false);
                sure = (TextView) view.findViewById(R.id.payment_hint_tv3);
                // commonPop is called before the close listener is set, so popupWindow already
                // points at this popup when the listener runs.
                commonPop(mContext, view);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//确定关闭
                        popupWindow.dismiss();
                    }
                });
                break;
        }
    }

    private void commonPop(final Context context, View view) {
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);

        // mContext must be this activity, or this cast throws ClassCastException.
        final PaymentAActivity activity = ((PaymentAActivity) context);

        // Dim the activity behind the popup
        WindowManager.LayoutParams wlBackground = activity.getWindow().getAttributes();
        // Alpha 0.4 together with FLAG_DIM_BEHIND makes the page look dimmed while the popup
        // shows.
        wlBackground.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(wlBackground);

        // A background drawable together with setOutsideTouchable lets a tap outside the popup
        // dismiss it, and this also runs the dismiss listener below.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Anchors to the paymenta_bg view only for its window, and Gravity.CENTER with zero
        // offsets centres the popup on the screen.
        popupWindow.showAtLocation(activity.<View>findViewById(R.id.paymenta_bg), Gravity.CENTER, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts alpha back to 1 and clears the dim flag, so every way the popup closes
                // leaves the page undimmed.
                WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
                wl.alpha = 1f;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(wl);
            }
        });
    }

    @Override
    public void onSuccess(@NotNull BaseModel<?> baseModel, @NotNull String s) {

    }
}
