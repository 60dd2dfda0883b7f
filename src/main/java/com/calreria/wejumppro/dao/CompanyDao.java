/*
 * greenDAO mapping for COMPANY. createTable declares five columns. bindValues fills an insert or
 * update statement in that column order. readEntity reads a cursor row back at the same positions
 * counted from offset. The Property indexes 0 to 4 must match those positions. After an insert,
 * the new row id is written back into the entity.
 */
package com.calreria.wejumppro.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table COMPANY, one row per {@link Company}.
 */
public class CompanyDao extends AbstractDao<Company, Long> {

    public static final String TABLENAME = "COMPANY";

    public static class Properties {
        /**
         * Id maps to _id, an INTEGER PRIMARY KEY, so SQLite assigns it when the parameter is left
         * unbound.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cpid = new Property(1, int.class, "cpid", false, "CPID");
        public final static Property Cpname = new Property(2, String.class, "cpname", false, "CPNAME");
        public final static Property Cpemail = new Property(3, String.class, "cpemail", false, "CPEMAIL");
        public final static Property Cpmatch = new Property(4, String.class, "cpmatch", false, "CPMATCH");
    }

    public CompanyDao(DaoConfig config) {
        super(config);
    }

    public CompanyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing COMPANY table is left as it is, along with its rows.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + TABLENAME
                + " (_id INTEGER PRIMARY KEY, CPID INTEGER NOT NULL, CPNAME TEXT, CPEMAIL TEXT, CPMATCH TEXT)");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Company entity) {
        // The statement is reused, so clearing first makes every unbound parameter NULL instead of
        // the previous entity's value.
        stmt.clearBindings();
        if (entity.getId() != null) {
            // Bind indexes are 1-based, and 1 is _id.
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getCpid());
        // The text columns take indexes 3, 4 and 5. For example, i = 1 binds cpemail at 4. A null
        // field stays unbound and is stored as NULL.
        String[] texts = { entity.getCpname(), entity.getCpemail(), entity.getCpmatch() };
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 3, texts[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Company readEntity(Cursor cursor, int offset) {
        Company entity = new Company();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Company entity, int offset) {
        entity.setId(readKey(cursor, offset));
        // Positions are relative to offset. With offset 0, CPID is column 1 and CPMATCH is column
        // 4.
        entity.setCpid(cursor.getInt(offset + 1));
        entity.setCpname(cursor.getString(offset + 2));
        entity.setCpemail(cursor.getString(offset + 3));
        entity.setCpmatch(cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Company entity, long rowId) {
        // rowId is the id SQLite gave the new row. Storing it lets getKey return it for later
        // updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Company entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
