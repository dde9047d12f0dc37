/*
 * Builds the per-session DAO from the config that DaoMaster registered. The config is cloned so
 * that this session gets its own identity scope, and the DAO is registered for UserEntity so that
 * generic session calls reach it.
 */
package com.xiaodaotianxia.seller.db.dao;

import com.xiaodaotianxia.seller.db.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig userEntityDaoConfig;
    private final UserEntityDao userEntityDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);
        registerDao(UserEntity.class, userEntityDao);
    }

    public void clear() {
        // Empties this session's identity cache, so later loads read the rows from the database
        // again.
        userEntityDaoConfig.clearIdentityScope();
    }

    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }
}
