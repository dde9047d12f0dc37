/*
 * Receives WeChat payment results. The SDK handle decodes each incoming intent and calls back into
 * onResp. Only pay responses are handled. The route taken depends on the shared static flag
 * Constants.IS_PAYMENT and, when that flag is false, on ConstantsPay.isOrderPage. Both values are
 * set elsewhere before payment starts. A successful payment either opens the payment result screen
 * for Constants.PAY_ORIDER_ID or posts PaySuccessfulInfo and opens an order or success screen. A
 * failed one shows a failure dialog or simply closes.
 */
package com.ralsatix.shihaoo.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.telrenex.library.constant.Constants;
import com.telrenex.library.tool.DialogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralsatix.flydialog_lib.dialog.listener.OnBtnClickL;
import com.ralsatix.flydialog_lib.dialog.widget.NormalDialog;
import com.ralsatix.shihaoo.main.event.OrderEvent;
import com.ralsatix.shihaoo.main.v3.entity.PaySuccessfulInfo;
import com.ralsatix.shihaoo.order.ConstantsPay;
import com.ralsatix.shihaoo.order.OrderMyActivity;
import com.ralsatix.shihaoo.order.pay.PaySuccessActivity;
import com.ralsatix.shihaoo.payment.ui.PayResultActivity;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent that launched the activity is handed to the SDK right away, so a result
        // delivered at launch reaches onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is reused, the newest intent replaces the old one, so getIntent stays
        // current before the SDK parses it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types are ignored, and the activity is left open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // An errCode of 0 is success. Any other code, including a cancel, takes the failure
            // branch.
            if (resp.errCode == 0) {
                if (Constants.IS_PAYMENT){
                    // The flag is cleared before navigating, so the next pay response takes the
                    // other route unless the flag is set again.
                    Constants.IS_PAYMENT = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent i  = new Intent(WXPayEntryActivity.this,PayResultActivity.class);
                            i.putExtra("orderId", Constants.PAY_ORIDER_ID);
                            i.addFlags(0x10000000);
                            Log.e("cjx","orderId1:"+Constants.PAY_ORIDER_ID);
                            startActivity(i);
                            WXPayEntryActivity.this.finish();
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isOrderPage 2 only posts the event. Values 1 and 3 also open the
                            // order list on page "0". Any other value opens PaySuccessActivity
                            // without posting.
                            if (ConstantsPay.isOrderPage == 2){
                                EventBus.getDefault().post(new PaySuccessfulInfo());
                            }
                            else if (ConstantsPay.isOrderPage == 1){
                                EventBus.getDefault().post(new PaySuccessfulInfo());
                                Intent intent = new Intent(WXPayEntryActivity.this, OrderMyActivity.class);
                                intent.putExtra("page","0");
                                startActivity(intent);
                            }else if (ConstantsPay.isOrderPage == 3){
                                EventBus.getDefault().post(new PaySuccessfulInfo());
                                Intent intent = new Intent(WXPayEntryActivity.this, OrderMyActivity.class);
                                intent.putExtra("page","0");
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(WXPayEntryActivity.this, PaySuccessActivity.class);
                                startActivity(intent);
                            }

                            // This activity closes after every route so that it does not stay in
                            // the back stack.
                            WXPayEntryActivity.this.finish();
                        }
                    });
                }

            } else {
                // The failure dialog shows only when the flag is already false. The assignment
                // keeps it false.
                if (!Constants.IS_PAYMENT){
                    Constants.IS_PAYMENT = false;
                    // 支付失败提示
                    final NormalDialog dialog = new DialogUtils().getNormalDialog("支付失败",this);
                    // Confirming posts OrderEvent, opens the order list on page "0", then closes
                    // both the dialog and the activity.
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            EventBus.getDefault().post(new OrderEvent());
                            Intent intent = new Intent(WXPayEntryActivity.this,OrderMyActivity.class);
                            intent.putExtra("page","0");
                            startActivity(intent);
                            dialog.dismiss();
                            WXPayEntryActivity.this.finish();
                        }
                    });
                    // This listener runs for every key event the dialog receives. Each one posts
                    // OrderEvent and finishes the activity, but only back also opens the order
                    // list. Returning false leaves the key unconsumed.
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            EventBus.getDefault().post(new OrderEvent());
                            if(keyCode == KeyEvent.KEYCODE_BACK) {
                                Intent intent = new Intent(WXPayEntryActivity.this,OrderMyActivity.class);
                                intent.putExtra("page","0");
                                startActivity(intent);
                                dialog.dismiss();
                            }
                            WXPayEntryActivity.this.finish();
                            return false;
                        }
                    });
                } else {
                    // When the flag is set, a failure clears it and closes without showing any
                    // message.
                    Constants.IS_PAYMENT = false;
                    finish();
                }
            }
        }
    }
}
