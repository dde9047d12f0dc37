/*
 * Shows the result after a payment. It reads the order id from the Intent and wires two buttons:
 * one opens the payment records and one opens the business page. It asks for coupons earned by the
 * order only when an access token exists and the order id is not 0. Otherwise it shows a plain
 * success message at once. When the coupon reply arrives, onSuccess either fills the list with the
 * coupons or shows the same plain message.
 */
package com.ralsatix.shihaoo.payment.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alvonix.net.base.imp.BaseMvpActivityImp;
import com.alvonix.net.base.imp.BasePresenterImp;
import com.alvonix.net.base.mvp.BaseModel;
import com.telrenex.library.BaseApplication;
import com.telrenex.library.constant.Constants;
import com.telrenex.library.constant.RequestPath;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.UserUtils;
import com.ralsatix.shihaoo.home.ui.BusinessActivity;
import com.ralsatix.shihaoo.payment.adapter.PayResultRvAdapter;
import com.ralsatix.shihaoo.payment.enity.PayResultRvBean;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class PayResultActivity extends BaseMvpActivityImp {
    private TextView left, right, hint;
    private RecyclerView rv;
    private int orderId;
    /**
     * Never assigned here, so the back-home button uses Constants.BUSSNISS_ID and not this field.
     */
    private int businessId;
    private PayResultRvAdapter adapter;

    @Override
    protected void receiveData() {
        super.receiveData();
        // Defaults to 0 when the extra is absent, and 0 later skips the coupon request.
        orderId = getIntent().getIntExtra("orderId", 0);
        Log.e("cjx", "orderId2:" + orderId);
    }

    @Override
    protected void setView() {
        setWhiteTitle("缴费结果");
        // Must run before the listeners are set, because it assigns left, right and hint.
        getView();
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayResultActivity.this, PaymentInformationActivity.class);
                startActivity(intent);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BusinessActivity.class);
                intent.putExtra("id", Constants.BUSSNISS_ID);
                startActivity(intent);
            }
        });
        // Both conditions must hold. An order id of 0 or a null token means there is nothing to
        // ask for, and the page shows only the success text.
        if (UserUtils.getInstance(BaseApplication.getContext()).getAccessToken() != null && orderId != 0) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("order_id", orderId);
            map.put("token", UserUtils.getInstance(BaseApplication.getContext()).getAccessToken());
            ((BasePresenterImp) mPresenter).getHttpDataResultEntity(map, TAG, RequestPath.orderCoupons, PayResultRvBean.class, true);
        } else {
            // The list view stays empty in this branch because no adapter is ever set.
            hint.setText("缴费成功!");
        }
    }

    private void getView() {
        left = (TextView) findViewById(R.id.pay_result_xiangQing);
        right = (TextView) findViewById(R.id.pay_result_backHome);
        hint = (TextView) findViewById(R.id.pay_result_hint_tv);
        rv = (RecyclerView) findViewById(R.id.pay_result_rv);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void onSuccess(@NotNull BaseModel<?> baseModel, @NotNull String s) {
        // The data is read on the calling thread, and the views are only touched inside
        // runOnUiThread, since this callback may arrive off the main thread.
        PayResultRvBean data = (PayResultRvBean) baseModel.getData();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getDataList must not be null. An empty list takes the plain-success branch, and
                // any entries are shown as earned coupons.
                if (data.getDataList().size() > 0) {
                    hint.setText("缴费成功,恭喜您获得:");
                    // A new layout manager and adapter are set on each success reply, and the
                    // latest one replaces the earlier one.
                    rv.setLayoutManager(new LinearLayoutManager(PayResultActivity.this));
                    adapter = new PayResultRvAdapter(PayResultActivity.this, data.getDataList());
                    rv.setAdapter(adapter);
                    Log.e(TAG, "" + data.getDataList().size());
                } else {
                    hint.setText("缴费成功!");
                }
            }
        });
    }
}
