/*
 * greenDAO mapping for INFO, a table of 25 columns. createTable, Properties, bindValues and
 * readEntity all rely on one column order, from _id at 0 to GENDER at 24, so adding a column means
 * changing all four together. bindValues writes each value by its runtime type. readEntity reads
 * by position and turns NULL back into null for the boxed fields. After an insert, the new row id
 * is set on the entity.
 */
package com.calreria.wejumppro.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table INFO: the cached resumes and messages, one row per {@link Info}. Dates are stored
 * as milliseconds, booleans as 0/1.
 */
public class InfoDao extends AbstractDao<Info, Long> {

    /**
     * Matches the literal "INFO" used by raw SQL deletes on this table.
     */
    public static final String TABLENAME = "INFO";

    /**
     * Columns in table order; each Property gives its column name and query conditions.
     */
    public static class Properties {
        /**
         * Id maps to _id, the rowid. When it is left unbound on insert, SQLite picks the value.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Infoid = new Property(1, String.class, "infoId", false, "INFOID");
        public final static Property Userid = new Property(2, String.class, "userId", false, "USERID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        /**
         * TYPE and READ are primitive ints and NOT NULL, so they always hold a value. The other
         * numeric fields are boxed and may be null.
         */
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        /**
         * The date is kept in the INTEGER column DATE as epoch milliseconds.
         */
        public final static Property Date = new Property(5, java.util.Date.class, "date", false, "DATE");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property Read = new Property(8, int.class, "read", false, "READ");
        public final static Property Stateid = new Property(9, Integer.class, "stateId", false, "STATEID");
        public final static Property Statename = new Property(10, String.class, "stateName", false, "STATENAME");
        /**
         * IS_EXPIRED holds 1, 0 or NULL for true, false and null.
         */
        public final static Property IsExpired = new Property(11, Boolean.class, "isExpired", false, "IS_EXPIRED");
        public final static Property Tag = new Property(12, String.class, "tag", false, "TAG");
        public final static Property Extra = new Property(13, String.class, "extra", false, "EXTRA");
        public final static Property ExtraInt0 = new Property(14, Integer.class, "extraInt0", false, "EXTRA_INT0");
        public final static Property ExtraStr1 = new Property(15, String.class, "extraStr1", false, "EXTRA_STR1");
        public final static Property ExtraStr2 = new Property(16, String.class, "extraStr2", false, "EXTRA_STR2");
        public final static Property ExtraStr3 = new Property(17, String.class, "extraStr3", false, "EXTRA_STR3");
        public final static Property ExtraStr4 = new Property(18, String.class, "extraStr4", false, "EXTRA_STR4");
        public final static Property ExtraStr5 = new Property(19, String.class, "extraStr5", false, "EXTRA_STR5");
        public final static Property ExtraStr6 = new Property(20, String.class, "extraStr6", false, "EXTRA_STR6");
        public final static Property ExtraStr7 = new Property(21, String.class, "extraStr7", false, "EXTRA_STR7");
        public final static Property ExtraInt8 = new Property(22, Integer.class, "extraInt8", false, "EXTRA_INT8");
        public final static Property ExtraInt9 = new Property(23, Integer.class, "extraInt9", false, "EXTRA_INT9");
        public final static Property Gender = new Property(24, String.class, "gender", false, "GENDER");
    }

    public InfoDao(DaoConfig config) {
        super(config);
    }

    public InfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists lets SchemaOpenHelper run this over a database that already has INFO. Column
        // order here must stay the same as in Properties and the bind and read methods.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + TABLENAME + " ("
                + "_id INTEGER PRIMARY KEY, INFOID TEXT, USERID TEXT, TITLE TEXT, TYPE INTEGER NOT NULL,"
                + " DATE INTEGER, CONTENT TEXT, URL TEXT, READ INTEGER NOT NULL, STATEID INTEGER,"
                + " STATENAME TEXT, IS_EXPIRED INTEGER, TAG TEXT, EXTRA TEXT, EXTRA_INT0 INTEGER,"
                + " EXTRA_STR1 TEXT, EXTRA_STR2 TEXT, EXTRA_STR3 TEXT, EXTRA_STR4 TEXT, EXTRA_STR5 TEXT,"
                + " EXTRA_STR6 TEXT, EXTRA_STR7 TEXT, EXTRA_INT8 INTEGER, EXTRA_INT9 INTEGER, GENDER TEXT)");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, the drop does not fail when the table is missing, as on an upgrade
        // from a database without it.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Info e) {
        // Array position i goes to bind parameter i + 1, so this order is the column order: index
        // 0 is _id, index 4 is TYPE and index 24 is GENDER.
        Object[] values = { e.getId(), e.getInfoId(), e.getUserId(), e.getTitle(), e.getType(), e.getDate(),
                e.getContent(), e.getUrl(), e.getRead(), e.getStateId(), e.getStateName(), e.getIsExpired(),
                e.getTag(), e.getExtra(), e.getExtraInt0(), e.getExtraStr1(), e.getExtraStr2(), e.getExtraStr3(),
                e.getExtraStr4(), e.getExtraStr5(), e.getExtraStr6(), e.getExtraStr7(), e.getExtraInt8(),
                e.getExtraInt9(), e.getGender() };
        // Clearing sets every parameter to NULL. Any null in the array therefore ends up as NULL,
        // because the loop skips it.
        stmt.clearBindings();
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            // The instanceof checks pick the binding: Strings as text, boxed ints and longs as
            // integers, Booleans as 1 or 0, Dates as milliseconds. A null matches no branch and
            // stays unbound. For example, a getType() of 2 binds 2 at index 5.
            if (v instanceof String) {
                stmt.bindString(i + 1, (String) v);
            } else if (v instanceof Number) {
                // Covers Integer and Long alike; longValue widens an int without change.
                stmt.bindLong(i + 1, ((Number) v).longValue());
            } else if (v instanceof Boolean) {
                stmt.bindLong(i + 1, ((Boolean) v) ? 1L : 0L);
            } else if (v instanceof Date) {
                stmt.bindLong(i + 1, ((Date) v).getTime());
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Info readEntity(Cursor cursor, int offset) {
        Info entity = new Info();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor c, Info entity, int offset) {
        entity.setId(readKey(c, offset));
        entity.setInfoId(c.getString(offset + 1));
        entity.setUserId(c.getString(offset + 2));
        entity.setTitle(c.getString(offset + 3));
        entity.setType(c.getInt(offset + 4));
        // A NULL DATE stays null instead of becoming the epoch.
        entity.setDate(c.isNull(offset + 5) ? null : new Date(c.getLong(offset + 5)));
        entity.setContent(c.getString(offset + 6));
        entity.setUrl(c.getString(offset + 7));
        entity.setRead(c.getInt(offset + 8));
        // readInt keeps a NULL STATEID as null instead of reading it with getInt.
        entity.setStateId(readInt(c, offset + 9));
        entity.setStateName(c.getString(offset + 10));
        // Any non-zero stored value reads as true, and NULL reads as null.
        entity.setIsExpired(c.isNull(offset + 11) ? null : c.getInt(offset + 11) != 0);
        entity.setTag(c.getString(offset + 12));
        entity.setExtra(c.getString(offset + 13));
        entity.setExtraInt0(readInt(c, offset + 14));
        entity.setExtraStr1(c.getString(offset + 15));
        entity.setExtraStr2(c.getString(offset + 16));
        entity.setExtraStr3(c.getString(offset + 17));
        entity.setExtraStr4(c.getString(offset + 18));
        entity.setExtraStr5(c.getString(offset + 19));
        entity.setExtraStr6(c.getString(offset + 20));
        entity.setExtraStr7(c.getString(offset + 21));
        entity.setExtraInt8(readInt(c, offset + 22));
        entity.setExtraInt9(readInt(c, offset + 23));
        entity.setGender(c.getString(offset + 24));
    }

    private static Integer readInt(Cursor c, int index) {
        // Used only for the boxed Integer columns. TYPE and READ are read with getInt directly,
        // since they are NOT NULL.
        return c.isNull(index) ? null : c.getInt(index);
    }

    @Override
    protected Long updateKeyAfterInsert(Info entity, long rowId) {
        // Keeps the new row id on the entity, so getKey can find the row for later updates or
        // deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Info entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
