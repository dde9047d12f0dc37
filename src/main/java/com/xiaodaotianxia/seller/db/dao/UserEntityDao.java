/*
 * Maps UserEntity to the USER_ENTITY table, keyed by the text id rather than the SQLite row id.
 * Writes go through bindValues, which binds the eight text fields by position and then the four
 * int fields. Reads go through readEntity, which fills a new or given entity in the same column
 * order, starting at a cursor offset. The Properties ordinals, the CREATE TABLE column order,
 * texts and the cursor offsets must all stay in step.
 */
package com.xiaodaotianxia.seller.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xiaodaotianxia.seller.db.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_ENTITY", written by hand in the shape greenDAO 3 generates.
 */
public class UserEntityDao extends AbstractDao<UserEntity, String> {

    public static final String TABLENAME = "USER_ENTITY";

    /** Columns in table order. */
    public static class Properties {
        /**
         * Ordinals match the cursor offsets in readEntity; the true flag marks Id as the primary
         * key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Signature = new Property(4, String.class, "signature", false, "SIGNATURE");
        public final static Property Account = new Property(5, String.class, "account", false, "ACCOUNT");
        public final static Property Jg_username = new Property(6, String.class, "jg_username", false, "JG_USERNAME");
        public final static Property Jg_password = new Property(7, String.class, "jg_password", false, "JG_PASSWORD");
        public final static Property Has_password = new Property(8, int.class, "has_password", false, "HAS_PASSWORD");
        public final static Property Follow = new Property(9, int.class, "follow", false, "FOLLOW");
        public final static Property Bind = new Property(10, int.class, "bind", false, "BIND");
        public final static Property Coupon_num = new Property(11, int.class, "coupon_num", false, "COUPON_NUM");
    }

    public UserEntityDao(DaoConfig config) {
        super(config);
    }

    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With an empty constraint, the statement fails when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The int columns are NOT NULL, so every stored row has values for them; text columns
        // other than ID may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ENTITY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"TOKEN\" TEXT," +
                "\"NICKNAME\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"SIGNATURE\" TEXT," +
                "\"ACCOUNT\" TEXT," +
                "\"JG_USERNAME\" TEXT," +
                "\"JG_PASSWORD\" TEXT," +
                "\"HAS_PASSWORD\" INTEGER NOT NULL ," +
                "\"FOLLOW\" INTEGER NOT NULL ," +
                "\"BIND\" INTEGER NOT NULL ," +
                "\"COUPON_NUM\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        // Clearing first leaves a null text field unbound, which SQLite stores as NULL, instead of
        // keeping the previous entity's value in a reused statement.
        stmt.clearBindings();
        String[] texts = texts(entity);
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                // SQLite indexes start at 1, so texts[0], the id, goes to column 1 and texts[7]
                // goes to column 8.
                stmt.bindString(i + 1, texts[i]);
            }
        }
        // The ints follow at 9 to 12, in the same order as the table.
        stmt.bindLong(9, entity.getHas_password());
        stmt.bindLong(10, entity.getFollow());
        stmt.bindLong(11, entity.getBind());
        stmt.bindLong(12, entity.getCoupon_num());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        stmt.clearBindings();
        String[] texts = texts(entity);
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
        stmt.bindLong(9, entity.getHas_password());
        stmt.bindLong(10, entity.getFollow());
        stmt.bindLong(11, entity.getBind());
        stmt.bindLong(12, entity.getCoupon_num());
    }

    /** The TEXT columns 1..8 in order. */
    private static String[] texts(UserEntity e) {
        // Index i here becomes column i + 1 in bindValues.
        return new String[]{e.getId(), e.getToken(), e.getNickname(), e.getAvatar(), e.getSignature(),
                e.getAccount(), e.getJg_username(), e.getJg_password()};
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row at offset.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // Fresh entity; the three-argument form does the reading, so both paths share one column
        // mapping.
        UserEntity entity = new UserEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        entity.setId(text(cursor, offset));
        entity.setToken(text(cursor, offset + 1));
        entity.setNickname(text(cursor, offset + 2));
        entity.setAvatar(text(cursor, offset + 3));
        entity.setSignature(text(cursor, offset + 4));
        entity.setAccount(text(cursor, offset + 5));
        entity.setJg_username(text(cursor, offset + 6));
        entity.setJg_password(text(cursor, offset + 7));
        // offset + 8 is HAS_PASSWORD, the ninth column, which is NOT NULL and so always has a
        // value for getInt.
        entity.setHas_password(cursor.getInt(offset + 8));
        entity.setFollow(cursor.getInt(offset + 9));
        entity.setBind(cursor.getInt(offset + 10));
        entity.setCoupon_num(cursor.getInt(offset + 11));
    }

    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final String updateKeyAfterInsert(UserEntity entity, long rowId) {
        // The key is the entity's own id, not rowId, so insert leaves it unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(UserEntity entity) {
        // Null-tolerant: a null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserEntity entity) {
        // Unlike getKey, this reads the id directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
