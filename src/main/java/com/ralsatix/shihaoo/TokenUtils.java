/*
 * A lazily created singleton that reads and writes the access token on the user entity taken from
 * UserUtils when it is first created, not in preferences. edit() clears the preferences file named
 * persimmon_data, which is the same file name UserUtils uses.
 */
package com.ralsatix.shihaoo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.xiaodaotianxia.seller.db.entity.UserEntity;

public class TokenUtils {

    private volatile static TokenUtils instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor edit;
    private String token;
    private static UserEntity userEntity;

    public static final String FILE_NAME = "persimmon_data";
    //登录时得到的Token
    public static final String LOGIN_TOKEN = "loginToken";

    public static TokenUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (TokenUtils.class) {
                if (instance == null) {
                    instance = new TokenUtils(context);
                    // The entity is captured only once. If UserUtils later loads a different
                    // entity, this class keeps writing to the first one.
                    userEntity = UserUtils.getInstance(context).getUserEntity();
                }
            }
        }
        return instance;
    }

    @SuppressLint("CommitPrefEdits")
    public TokenUtils(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        edit = preferences.edit();
    }


    public void setAccessToken(String token) {
        // This changes only the in-memory entity; nothing is persisted.
        userEntity.setToken(token);
    }


    public String getAccessToken() {
        return userEntity.getToken();
    }

    public void edit() {
        edit.clear().commit();
    }
}
