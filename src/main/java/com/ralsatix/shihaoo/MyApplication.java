/*
 * Sets up the app process. onCreate initialises the video, download, database, sharing, analytics
 * and push/IM services, then registers this object with EventBus and JMessageClient so it receives
 * logout and notification-click events. Activity lifecycle callbacks store the last created and
 * the last resumed activity in static fields, and the resumed one is where dialogs and
 * startActivity calls are made. A LoginoutEvent clears the stored token and user id; when IM is
 * enabled it also shows a prompt whose confirm or dismissal opens LoginActivity and posts a
 * LoginEvent. The memory callbacks trim or clear Glide's in-memory cache.
 */
package com.ralsatix.shihaoo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Message;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.aliyun.demo.recorder.faceunity.FaceUnityManager;
import com.aliyun.downloader.DownloaderManager;
import com.aliyun.sys.AlivcSdkCore;
import com.bumptech.glide.Glide;
import com.alvonix.net.base.event.LoginoutEvent;
import com.telrenex.library.BaseApplication;
import com.telrenex.library.constant.Constants;
import com.telrenex.library.weight.date.DialogProjectUtils;
import com.lzy.okgo.utils.HttpUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.xiaodaotianxia.seller.DBManagerUtil;
import com.xiaodaotianxia.seller.db.utils.DbUserManager;
import com.ralsatix.flydialog_lib.dialog.listener.OnBtnClickL;
import com.ralsatix.flydialog_lib.dialog.widget.NormalDialog;
import com.ralsatix.shihaoo.login.LoginActivity;
import com.ralsatix.shihaoo.main.event.LoginEvent;
import com.ralsatix.shihaoo.main.v2.message.chart.ChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApplication extends BaseApplication {
    private static final String UM_APP_KEY = "YOUR_UMENG_APP_KEY";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached and before onCreate, so
        // classes in secondary dex files can load on platforms without native multidex support.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FaceUnityManager.getInstance().setUp(this);
        //初始化网络请求
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        initDownLoader();
        //SDK鉴权注册
        AlivcSdkCore.register(getApplicationContext());
        AlivcSdkCore.setLogLevel(AlivcSdkCore.AlivcLogLevel.AlivcLogDebug);

        //db
        DBManagerUtil.getInstance().init(this);

        //分享
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalîecloud.com/sina2/callback");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        UMConfigure.setLogEnabled(true);
        UMShareAPI.get(this);
        UMConfigure.init(MyApplication.this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

        //极光
        JMessageClient.init(getApplicationContext(), true);
        JMessageClient.setDebugMode(true);
        //极光推送
        JPushInterface.init(getApplicationContext());
        JPushInterface.setDebugMode(true);

        // EventBus delivers only to @Subscribe methods, so this registration serves
        // onEvent(LoginoutEvent). The JMessageClient registration on the next line delivers
        // NotificationClickEvent to the other onEvent. Neither is unregistered here, so this
        // object stays subscribed for the life of the process.
        EventBus.getDefault().register(this);
        JMessageClient.registerEventReceiver(this);//记得关闭

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // sActivity tracks the most recently created activity and cActivity the most
                // recently resumed one. Neither is cleared on pause or destroy, so each keeps the
                // last value set.
                sActivity = activity;
                Log.d("YWK", activity + "onActivityCreated");
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d("YWK", activity + "onActivityCreated");
                cActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        // This runs last because getUserEntity queries the database initialised earlier in
        // onCreate. The call also creates the UserUtils singleton with the application context and
        // loads the saved user into its cache.
        UserUtils.getInstance(this).getUserEntity();

    }

    private void initDownLoader() {
        //初始化DownloaderManager
        DownloaderManager.getInstance().init(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN means the app's UI has moved to the background, so the whole image
        // memory cache is dropped. Every level is then also passed to Glide, which trims by its
        // own rules.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // On low memory, Glide's memory cache is cleared in full.
        Glide.get(this).clearMemory();
    }

    /**
     * 最近创建的Activity和当前显示的Activity
     */
    private static Activity sActivity;
    /**
     * Both fields are static and are written only from lifecycle callbacks, which run on the main
     * thread.
     */
    private static Activity cActivity;

    /**
     * 获取当前显示的Activity
     */
    public static Activity getActivity() {
        // Returns the last activity to reach onResume, or null if none has yet. The logout prompt
        // and the notification-click handler start screens from it.
        return cActivity;
    }

    /**
     * ThreadMode.MAIN runs this on the main thread whatever thread posted the LoginoutEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginoutEvent event) {
        loginOut();
    }

    /**
     * dialog holds the logout prompt being shown. isOkClick tells the dismiss listener that the
     * dismissal came from the confirm button, whose handler has already done the redirect.
     */
    private NormalDialog dialog;
    private boolean isOkClick = false;

    private void loginOut() {
        // The token is cleared and the entity's id is set to "0" and written back through
        // DbUserManager right away, before the IM check, so this happens even when no prompt is
        // shown.
        UserUtils.getInstance(getContext()).setAccessToken("");
        UserUtils.getInstance(BaseApplication.getContext()).getUserEntity().setId("0");
        new DbUserManager().update(UserUtils.getInstance(BaseApplication.getContext()).getUserEntity());

        if (Constants.IM_USABLE) {
            // The background thread only hands a Runnable to the UI thread, where the prompt is
            // built and shown on top of cActivity.
            new Thread() {
                public void run() {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog = new DialogProjectUtils().showHintDialog(cActivity, "您的登录信息有误，请重新登录");
                            dialog.setOnBtnClickL(new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // eventbus(发出event)
                                    Intent intent = new Intent(BaseApplication.getContext(), LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivity(intent);

                                    UserUtils.getInstance(BaseApplication.getContext()).setAccessToken("");
                                    UserUtils.getInstance(BaseApplication.getContext()).getUserEntity().setId("0");
                                    new DbUserManager().update(UserUtils.getInstance(BaseApplication.getContext()).getUserEntity());

                                    // The flag is set before dismiss() so the dismiss listener,
                                    // which fires after this dismissal, sees it and skips its own
                                    // redirect; without it, LoginActivity would be started a
                                    // second time.
                                    isOkClick = true;
                                    EventBus.getDefault().post(new LoginEvent());
                                    dialog.dismiss();
                                }
                            });

                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // This runs after the confirm button and also when the prompt
                                    // is closed any other way. Only the second case redirects
                                    // here, so leaving the prompt by any route still ends at
                                    // LoginActivity with a LoginEvent posted.
                                    if (isOkClick) {
                                        isOkClick = false;
                                        return;
                                    }
                                    Intent intent = new Intent(BaseApplication.getContext(), LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivity(intent);

                                    UserUtils.getInstance(BaseApplication.getContext()).setAccessToken("");
                                    UserUtils.getInstance(BaseApplication.getContext()).getUserEntity().setId("0");
                                    new DbUserManager().update(UserUtils.getInstance(BaseApplication.getContext()).getUserEntity());

                                    EventBus.getDefault().post(new LoginEvent());
                                    dialog.dismiss();
                                    isOkClick = false;
                                }
                            });
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * 接收点击通知栏消息事件
     */
    public void onEvent(NotificationClickEvent event) {
        // Opens the chat with the message's sender. The sender's user name, nickname and app key
        // become the targetId, conv_title and targetAppKey extras, and tab is fixed at 2. The
        // activity comes from getActivity(), so a resumed activity must exist.
        Message msg = event.getMessage();
        Intent intent = new Intent(MyApplication.getContext(),ChatActivity.class);
        intent.putExtra("targetId", msg.getFromUser().getUserName());
        intent.putExtra("conv_title", msg.getFromUser().getNickname());
        intent.putExtra("targetAppKey", msg.getFromUser().getAppKey());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tab",2);
        MyApplication.getActivity().startActivity(intent);
    }
}
