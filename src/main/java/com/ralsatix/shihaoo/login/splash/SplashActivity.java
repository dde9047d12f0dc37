/*
 * Splash screen that holds app entry behind runtime permissions and then routes to the guide or
 * main screen. On start, the generated dispatcher asks for storage and phone permissions; once
 * they are granted, or at once above API 28, call() requests coarse location. When that location
 * request returns, a Timer waits one second and posts MESSAGE_LOGIN to the main-thread handler,
 * which opens WelcomeActivity on first launch or MainActivityV3 otherwise. Denial paths show a
 * hint dialog that either asks again or opens the system permission page.
 */
package com.ralsatix.shihaoo.login.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.telrenex.library.tool.PermissionPageUtils;
import com.telrenex.library.tool.SharedPreferenceUtils;
import com.telrenex.library.weight.date.DialogProjectUtils;
import com.ralsatix.flydialog_lib.dialog.listener.OnBtnClickL;
import com.ralsatix.flydialog_lib.dialog.widget.NormalDialog;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.login.welcome.WelcomeActivity;
import com.ralsatix.shihaoo.main.v3.MainActivityV3;

import java.util.Timer;
import java.util.TimerTask;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Drives the generated SplashActivityPermissionsDispatcher, which calls the annotated methods
 * below from the same package, so they cannot be made private.
 */
@RuntimePermissions
public class SplashActivity extends AppCompatActivity {

    private String mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 闪屏页是被带到前台的，就直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // A splash brought back to the front closes without requesting permissions or starting
            // the timer.
            finish();
            return;
        }
        // Loaded before the dispatcher runs, because the rationale and denial dialogs all show
        // this text.
        mMessage = getResources().getString(R.string.message_permission_rationale);
        SplashActivityPermissionsDispatcher.callWithPermissionCheck(this);
    }


    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves the screen
     * switch to myHandler.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = MESSAGE_LOGIN;
            myHandler.sendMessage(message);
        }
    };
    /**
     * A TimerTask can be scheduled only once and a cancelled Timer rejects new tasks, so this pair
     * serves one delay per activity instance.
     */
    Timer timer = new Timer();
    private static final int MESSAGE_LOGIN = 1;

    /**
     * Built during field initialisation on the main thread, so the no-argument constructor binds
     * it to the main looper.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MESSAGE_LOGIN) {
                timer.cancel();
                // 首次启动进入引导页，否则进入首页
                if (TextUtils.isEmpty(SharedPreferenceUtils.getInstance().getString("onlyFirstLoadNew"))) {
                    // An empty or missing onlyFirstLoadNew value marks a first launch; this branch
                    // does not call finish(), so the splash stays in the back stack.
                    startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
                } else {
                    checkLogin();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Opens MainActivityV3 and removes the splash from the back stack.
     */
    private void checkLogin() {
        startActivity(new Intent(SplashActivity.this, MainActivityV3.class));
        finish();
    }

    /**
     * Storage and phone permissions are demanded only up to API 28; newer versions reach this
     * method directly.
     */
    @NeedsPermission(value = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    }, maxSdkVersion = Build.VERSION_CODES.P)
    void call() {
        checkPermission();
    }

    /**
     * 申请定位权限
     */
    private void checkPermission() {
        // Code 1024 is what onRequestPermissionsResult checks to start the delay, whether or not
        // location is granted.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, 1024);
    }

    /**
     * 弹出窗口说明为什么申请权限
     *
     * @param request PermissionRequest
     */
    @SuppressLint("NoCorrespondingNeedsPermission")
    @OnShowRationale(value = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    })
    void showWhy(PermissionRequest request) {
        ShowRequestPermissionDialog(mMessage, request);
    }

    /**
     * 禁止窗口弹出去设置
     */
    @OnPermissionDenied(value = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    })
    void showDenied() {
        // Both denial callbacks pass null, so the dialog button opens the system permission page
        // instead of asking again.
        ShowRequestPermissionDialog(mMessage, null);
    }

    @OnNeverAskAgain(value = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    })
    void showNotAsk() {
        ShowRequestPermissionDialog(mMessage, null);
    }

    private void ShowRequestPermissionDialog(String message, final PermissionRequest request) {
        final NormalDialog dialog = new DialogProjectUtils().showHintDialog(this, message);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                if (request == null) {
                    new PermissionPageUtils(SplashActivity.this).jumpPermissionPage();
                } else {
                    request.proceed();
                }
            }
        });
        // 弹窗时按返回键，关闭弹窗和页面
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes the dialog and the splash; returning false leaves the key event
                // unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    SplashActivity.this.finish();
                }
                return false;
            }
        });

    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Routes the storage and phone result (code 0) to call() or the denial dialogs; code 1024
        // is ignored there.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        // 定位权限请求结束后，一秒后跳转
        if (requestCode == 1024) {
            // The task fires 1000 ms after the location request ends.
            timer.schedule(task, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a task that has not yet run.
        timer.cancel();
        super.onDestroy();
    }

}
