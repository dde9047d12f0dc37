/*
 * Runs a bed-fee payment screen: the form fields collect the payer's details and an amount, and
 * the commit button sends an order-create request once the amount is a multiple of 100. The
 * order-create response fills order_id and opens a popup where the user picks WeChat or Alipay.
 * The chosen method sends its own server request carrying that order_id. A WeChat response is
 * turned into a PayReq for the WeChat SDK, while an Alipay response goes to PayTask on a worker
 * thread whose result comes back through mHandler. The static flag holds the chosen method and is
 * reset to 1 whenever the popup closes.
 */
package com.ralsatix.shihaoo.payment.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alvonix.net.base.imp.BaseMvpActivityImp;
import com.alvonix.net.base.imp.BasePresenterImp;
import com.alvonix.net.base.mvp.BaseModel;
import com.telrenex.library.BaseApplication;
import com.telrenex.library.constant.Constants;
import com.telrenex.library.constant.RequestPath;
import com.telrenex.library.tool.TextWatcherUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.UserUtils;
import com.ralsatix.shihaoo.order.entity.WPayEntity;
import com.ralsatix.shihaoo.payment.enity.PayRequestBean;
import com.ralsatix.shihaoo.payment.enity.PayResult;
import com.ralsatix.shihaoo.wxapi.XHandler;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * onSuccess routes every server reply by its request path, so each new request needs a matching
 * branch there.
 */
public class PaymentActivity extends BaseMvpActivityImp {
    private EditText et2, et3, et4, et5;
    private TextView et1, tv, payNum;
    private boolean isCanPay = false;
    private int order_id;
    private String money;
    /**
     * 弹窗布局
     **/
    private TextView surePay;
    private View view;
    private PopupWindow popupWindow;
    private RelativeLayout weixinRl, alipayRl;
    private ImageView imgClose, weixinChoose, alipayChoose;
    /**
     * Being static, the choice is shared by every instance; onDismiss of the popup sets it back to
     * 1, so each new popup starts with WeChat as the method surePay uses.
     */
    private static int flag = 1;  //支付类型   1:微信   2:支付宝

    /**
     * Tags the Message posted by the Alipay worker thread so handleMessage can pick it out.
     */
    private static final int ALIPAY_FLAG = 1;
    /**
     * Alipay's resultStatus for a completed payment; any other status is treated as a cancel.
     */
    private static final String PAY_OK = "9000";

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * results posted from the Alipay thread are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ALIPAY_FLAG) {
                // msg.obj is the Map returned by PayTask.payV2 in alipayPay.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String payStatus = payResult.getResultStatus();
                Log.e("cjx", "a:" + PAY_OK.equals(payStatus));
                if (payStatus.equals(PAY_OK)) {   //支付成功
                    // runOnUiThread runs the Runnable at once when it is called on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //支付成功
                            Intent intent = new Intent(PaymentActivity.this, PayResultActivity.class);
                            // order_id comes from the order-create response, so PayResultActivity
                            // receives the order that was just paid.
                            intent.putExtra("orderId", order_id);
                            startActivity(intent);
                        }
                    });
                } else {  //取消支付
                    Toast.makeText(mContext, "取消支付", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_payment2;
    }

    @Override
    protected void setView() {
        // getMView must run before setListener, because setListener attaches to tv, which getMView
        // looks up.
        setWhiteTitle("床位缴费");
        getMView();
        setListener();
    }

    private int businessId;
    private String businessName;

    @Override
    protected void receiveData() {
        super.receiveData();
        // Falls back to 0 when the extra is missing; the value is also copied into the static
        // Constants.BUSSNISS_ID.
        businessId = getIntent().getIntExtra("business_id", 0);
        Constants.BUSSNISS_ID = businessId;
        businessName = getIntent().getStringExtra("business_name");
        Log.e("cjx", "business_id2:" + businessId);
    }

    private void getMView() {
        et1 = findViewById(R.id.payment_editText1);
        // Depends on receiveData having already filled businessName; otherwise the field shows
        // null text.
        et1.setText(businessName);
        et2 = findViewById(R.id.payment_editText2);
        et3 = findViewById(R.id.payment_editText3);
        et4 = findViewById(R.id.payment_editText4);
        et5 = findViewById(R.id.payment_editText5);
        tv = findViewById(R.id.payment_commit);
        TextWatcherUtils textWatcherUtils = new TextWatcherUtils(et2, et3, et4, et5);
        textWatcherUtils.setOnWatcherView(tv);
    }

    @Override
    public void onSuccess(@NotNull BaseModel<?> baseModel, @NotNull String model) {
        Log.e("cjx", "model:" + model);
        if (model.equals(RequestPath.orderCreate)) {
            // A new popup view and new listeners are built on every successful order creation.
            view = LayoutInflater.from(this).inflate(R.layout.view_payment_method, null, false);
            commonPop(this, view);
            imgClose = view.findViewById(R.id.item_payment_imgClose);
            weixinRl = view.findViewById(R.id.item_payment_rl1);
            alipayRl = view.findViewById(R.id.item_payment_rl2);
            weixinChoose = view.findViewById(R.id.item_payment_imgChoose1);
            alipayChoose = view.findViewById(R.id.item_payment_imgChoose2);
            surePay = view.findViewById(R.id.item_payment_surePay);
            payNum = view.findViewById(R.id.item_payment_tvNum);
            // Shows the entered amount with a yuan sign, e.g. "300" becomes "¥300".
            payNum.setText("¥" + et5.getText().toString().trim());
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            weixinRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    weixinChoose.setVisibility(View.VISIBLE);
                    alipayChoose.setVisibility(View.INVISIBLE);
                    flag = 1;
                }
            });
            alipayRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    weixinChoose.setVisibility(View.INVISIBLE);
                    alipayChoose.setVisibility(View.VISIBLE);
                    flag = 2;
                }
            });
            surePay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (flag == 1)    //微信
                        weChatPay();
                    else
                        aliPay();       //支付宝
                }
            });
            // Both payment requests send this order_id, so neither can be used before this
            // response has arrived.
            PayRequestBean payRequestBean = (PayRequestBean) baseModel.getData();
            order_id = payRequestBean.getOrder_id();
            money = payRequestBean.getMoney();
            surePay.setClickable(true);
            Log.e("cjx", "order_id:" + order_id);
        } else if (model.equals(RequestPath.wechatPay)) {
            // Copies the server's signed prepay fields one to one into the PayReq the WeChat SDK
            // expects.
            WPayEntity wPayEntity = (WPayEntity) baseModel.getData();
            //微信支付功能
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = wPayEntity.getPartnerid();
            request.prepayId = wPayEntity.getPrepayid();
            request.nonceStr = wPayEntity.getNoncestr();
            // PayReq holds the timestamp as a String, so the numeric value is converted.
            request.timeStamp = String.valueOf(wPayEntity.getTimestamp());
            // Fixed package value that WeChat app payments require.
            request.packageValue = "Sign=WXPay";
            request.sign = wPayEntity.getSign();
            // Set before sendReq, so both static values are in place by the time the request
            // leaves.
            Constants.PAY_ORIDER_ID = order_id;
            Constants.IS_PAYMENT = true;
            api.sendReq(request);
        } else if (model.equals(RequestPath.alipayPay)) {
            // Both branches end in alipayPay, which starts its own thread.
            if (Thread.currentThread().getName() == Looper.getMainLooper().getThread().getName()) {
                XHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response data as a string is the order info handed to PayTask.payV2.
                        alipayPay(baseModel.getData().toString());
                    }
                });
            } else {
                alipayPay(baseModel.getData().toString());
            }
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on its own thread and hands the result
     * map to mHandler under ALIPAY_FLAG.
     */
    private void alipayPay(final String orderInfo) {
        Thread alipayThread = new Thread() {
            @Override
            public void run() {
                super.run();
                PayTask payTask = new PayTask(PaymentActivity.this);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                Message msg = mHandler.obtainMessage();
                msg.what = ALIPAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        alipayThread.start();
    }

    private void setListener() {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only whole multiples of 100 pass: 300 % 100 == 0 creates the order, while 250
                // leaves a remainder of 50 and shows the toast.
                if ((Integer.parseInt(et5.getText().toString().trim())) % 100 == 0) {
                    createOrder();
                } else {
                    Toast.makeText(PaymentActivity.this, "缴纳金额为100的整数倍!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void createOrder() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without an access token no request is made and the user gets no message.
                if (UserUtils.getInstance(BaseApplication.getContext()).getAccessToken() != null) {
                    HashMap<String, Object> mQueryMaps = new HashMap<>();
                    // Keys map the form fields: et3 to pay_name, et2 to elder_name, et4 to mobile
                    // and et5 to money, with businessId from the intent.
                    mQueryMaps.put("business_id", businessId);
                    mQueryMaps.put("token", UserUtils.getInstance(BaseApplication.getContext()).getAccessToken());
                    mQueryMaps.put("pay_name", et3.getText().toString().trim());
                    mQueryMaps.put("elder_name", et2.getText().toString().trim());
                    mQueryMaps.put("mobile", et4.getText().toString().trim());
                    mQueryMaps.put("money", et5.getText().toString().trim());
                    ((BasePresenterImp) mPresenter).getHttpDataResultEntity(mQueryMaps, TAG, RequestPath.orderCreate, PayRequestBean.class, false);
                }
            }
        });
    }

    /**
     * Same token-and-order_id request as weChatPay, but it asks for a String reply, which
     * onSuccess passes to alipayPay.
     */
    private void aliPay() {
        HashMap<String, Object> mQueryMaps = new HashMap<>();
        mQueryMaps.put("token", UserUtils.getInstance(BaseApplication.getContext()).getAccessToken());
        mQueryMaps.put("order_id", order_id);
        ((BasePresenterImp) mPresenter).getHttpDataResultEntity(mQueryMaps, TAG, RequestPath.alipayPay, String.class, true);

    }

    /**
     * The WPayEntity reply is handled in the wechatPay branch of onSuccess.
     */
    private void weChatPay() {
        HashMap<String, Object> mQueryMaps = new HashMap<>();
        mQueryMaps.put("token", UserUtils.getInstance(BaseApplication.getContext()).getAccessToken());
        mQueryMaps.put("order_id", order_id);
        ((BasePresenterImp) mPresenter).getHttpDataResultEntity(mQueryMaps, TAG, RequestPath.wechatPay, WPayEntity.class, true);
    }

    private void commonPop(final Context context, View pop) {
        // Sized to its content, and created with false so the popup does not take focus.
        popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // The cast relies on callers passing this activity as the context, as onSuccess does.
        final PaymentActivity courseDetailActivity = ((PaymentActivity) context);
        WindowManager.LayoutParams params = courseDetailActivity.getWindow().getAttributes();
        // Setting the window alpha to 0.4 and adding FLAG_DIM_BEHIND fades the activity while the
        // popup is open; onDismiss reverses both.
        params.alpha = 0.4f;
        courseDetailActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        courseDetailActivity.getWindow().setAttributes(params);
        // The background drawable, together with setOutsideTouchable, lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.bottomPopupAnimation);
        // The popup is shown centred over the payment_cl view of this layout.
        popupWindow.showAtLocation(courseDetailActivity.<View>findViewById(R.id.payment_cl), Gravity.CENTER, 0, 0);
        //关闭弹窗时恢复背景透明度并重置支付类型
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = courseDetailActivity.getWindow().getAttributes();
                params.alpha = 1f;
                courseDetailActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                courseDetailActivity.getWindow().setAttributes(params);
                flag = 1;
            }
        });
    }

}
