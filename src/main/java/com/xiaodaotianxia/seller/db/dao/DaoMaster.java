/*
 * Describes the schema to greenDAO. Registering UserEntityDao fills the config map that each
 * DaoSession copies. OpenHelper creates the table on a fresh file, or drops and recreates it when
 * the stored version is older than SCHEMA_VERSION, which loses the stored user.
 */
package com.xiaodaotianxia.seller.db.dao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Schema version 1 with the USER_ENTITY table.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes OpenHelper run onUpgrade on files made with an older version.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        UserEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        UserEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope: within one session, loading the same row twice gives the same UserEntity
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; an upgrade drops and recreates them (the user logs in
     * again).
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough here, since onCreate runs only on a file that has no tables yet.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
