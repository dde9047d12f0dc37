/*
 * Keeps one app-wide greenDAO session over the SQLite file seller.db. getInstance creates the
 * holder lazily. init opens or creates the database and must run before getDaoSession, which
 * returns null until then.
 */
package com.xiaodaotianxia.seller;

import android.app.Application;

import com.xiaodaotianxia.seller.db.dao.DaoMaster;
import com.xiaodaotianxia.seller.db.dao.DaoSession;

/**
 * Owns the greenDAO session of the app database; init must run once (in Application.onCreate)
 * before getDaoSession.
 */
public class DBManagerUtil {
    private static final String DB_NAME = "seller.db";
    /**
     * volatile, so a thread that reads it outside the lock sees a fully built instance.
     */
    private static volatile DBManagerUtil instance;
    private DaoSession daoSession;

    private DBManagerUtil() {
    }

    public static DBManagerUtil getInstance() {
        if (instance == null) {
            synchronized (DBManagerUtil.class) {
                if (instance == null) {
                    instance = new DBManagerUtil();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(application, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
