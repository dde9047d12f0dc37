package com.xiaodaotianxia.seller.db.utils;

import com.xiaodaotianxia.seller.BaseDbEntity;
import com.xiaodaotianxia.seller.DBManagerUtil;
import com.xiaodaotianxia.seller.db.dao.UserEntityDao;
import com.xiaodaotianxia.seller.db.entity.UserEntity;

/**
 * Writes the user into the local database.
 */
public class DbUserManager {
    private UserEntityDao dao() {
        return DBManagerUtil.getInstance().getDaoSession().getUserEntityDao();
    }

    /** Stores the user, replacing a stored one with the same id. */
    public void insert(BaseDbEntity entity) {
        if (entity instanceof UserEntity) {
            dao().insertOrReplace((UserEntity) entity);
        }
    }

    /** Saves the changed fields of a stored user. */
    public void update(UserEntity entity) {
        dao().update(entity);
    }
}
