/*
 * A lazily created singleton for the logged-in user. The token and user id live in
 * SharedPreferenceUtils, the user record lives in the database, and a cached UserEntity is kept in
 * a static field. getUserEntity refreshes that cache from the database using the stored id, and
 * setAccessToken writes the token to both preferences and the cache.
 */
package com.ralsatix.shihaoo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.telrenex.library.tool.SharedPreferenceUtils;
import com.xiaodaotianxia.seller.DBManagerUtil;
import com.xiaodaotianxia.seller.db.dao.UserEntityDao;
import com.xiaodaotianxia.seller.db.entity.UserEntity;

import java.util.List;

public class UserUtils {

    private volatile static UserUtils instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor edit;
    private static volatile UserEntity entity;

    public static final String FILE_NAME = "persimmon_data";
    //登录时得到的Token
    public static final String LOGIN_TOKEN = "loginToken";

    public static UserUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (UserUtils.class) {
                if (instance == null) {
                    instance = new UserUtils(context);
                    // The cache starts as an empty entity so getUserEntity has something to return
                    // before any row is found. The context is used only on this first call.
                    entity = new UserEntity();
                }

            }
        }
        return instance;
    }

    @SuppressLint("CommitPrefEdits")
    public UserUtils(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        edit = preferences.edit();
    }


    public void setAccessToken(String token) {
        SharedPreferenceUtils.getInstance().putString("token", token);
        entity.setToken(token);
    }


    public String getAccessToken() {
        // This reads from preferences, not from the cached entity, so it reflects the last
        // setAccessToken even after the entity has been replaced.
        return SharedPreferenceUtils.getInstance().getString("token");
    }

    public void edit() {
        edit.clear().commit();
    }

    /**
     * 获取当前User
     */
    public UserEntity getUserEntity() {
        // Example: a stored id of "12" with a matching row makes that row the cached entity and
        // the result. With no match, the previous cache is returned.
        String userId = SharedPreferenceUtils.getInstance().getString("id");
        List<UserEntity> list = DBManagerUtil.getInstance().getDaoSession()
                .queryBuilder(UserEntity.class).where(UserEntityDao.Properties.Id.eq(userId)).list();
        if (list.size() > 0) {
            entity = list.get(0);
            return list.get(0);

        } else {
            // 未找到用户时返回缓存的实体并清空token
            entity.setToken("");
            return entity;
        }
    }
}
