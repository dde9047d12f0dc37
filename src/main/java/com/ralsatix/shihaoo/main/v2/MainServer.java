/*
 * Runs a bound and started Android service that, once the user has an access token, polls a count
 * endpoint every minute and pushes the returned order count into shared state and the main screen.
 * onStartCommand builds one POST request carrying the token and schedules a java.util.Timer task
 * that re-executes it. On a status 0 reply the count goes into Constants.SUM_COUNT and the order
 * text of MainActivityV3 when that is the current activity. The timer field is the state shared
 * with onDestroy, which cancels it.
 */
package com.ralsatix.shihaoo.main.v2;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import cn.jmessage.support.google.gson.Gson;
import cn.jmessage.support.google.gson.reflect.TypeToken;

import com.alvonix.net.base.mvp.BaseModel;
import com.telrenex.library.BaseApplication;
import com.telrenex.library.constant.Constants;
import com.telrenex.library.constant.RequestPath;
import com.telrenex.library.tool.HttpUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.ralsatix.shihaoo.MyApplication;
import com.ralsatix.shihaoo.UserUtils;
import com.ralsatix.shihaoo.main.v2.entity.MessagePageEntity;
import com.ralsatix.shihaoo.main.v3.MainActivityV3;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description 多线程轮训服务类
 */
public class MainServer extends Service {
    private final IBinder binder = new MyBinder();
    /**
     * The one polling timer; replaced on each start command, cancelled and nulled on destroy, null
     * while nothing polls.
     */
    private Timer timer;

    public class MyBinder extends Binder {
        public MainServer getService() {
            return MainServer.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            // Without cancelling, the timer thread would keep running the request after the
            // service is destroyed.
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Map<String, Object> params = new HashMap<>(10);
        // With no token nothing is scheduled, and a timer from an earlier start is left running as
        // it was.
        if (UserUtils.getInstance(BaseApplication.getContext()).getAccessToken().isEmpty())
            return super.onStartCommand(intent, flags, startId);
        params.put("token", UserUtils.getInstance(BaseApplication.getContext()).getAccessToken());
        // Built once, so every tick resends this same request with the token read here until the
        // next start command.
        PostRequest request = HttpUtils.HttpPost(RequestPath.users_bindServerCount, "Service", params);
        // Cancelling the earlier timer keeps repeated start commands to a single polling loop.
        if (timer != null) timer.cancel();
        timer = new Timer();
        // First run after 1000 ms, then repeated with a 60 000 ms delay between runs.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //每60秒请求一次来动态查询最新信息
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        // A blank body is only logged and never parsed.
                        if (s.trim().isEmpty()) {
                            Log.e("OkHttp", s);
                        } else {
                            Type jsonType = new TypeToken<BaseModel<MessagePageEntity>>() {
                            }.getType();
                            com.alvonix.net.base.mvp.BaseModel<MessagePageEntity> baseModel = new Gson().fromJson(s, jsonType);
                            if (baseModel.getStatus_code() == 0) {
                                MessagePageEntity messagePageEntity = baseModel.getData();
                                // For example, order_num 3 sets SUM_COUNT to 3 and the text to
                                // "3", while order_num 0 sets SUM_COUNT to 0 and leaves the text
                                // as it was.
                                int count = messagePageEntity.getOrder_num();
                                Activity activity = MyApplication.getActivity();
                                // When another activity is current, SUM_COUNT is not updated and
                                // the count from this reply is dropped.
                                if (activity instanceof MainActivityV3){
                                    Constants.SUM_COUNT=count;
                                    if (count >0){
                                        ((MainActivityV3) activity).getOrder().setText(""+count);
                                    }
                                }
                            } else if (baseModel.getStatus_code() == 1) {

                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

            }
        }, 1000, 60*1000);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
