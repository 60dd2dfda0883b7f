/*
 * greenDAO mapping for RECORD, a table with only the _id column. createTable and dropTable manage
 * the table. bindValues binds the id at parameter 1 when present, and readEntity reads it back
 * from offset. A new row gets its id from SQLite, and updateKeyAfterInsert copies it into the
 * Record.
 */
package com.calreria.wejumppro.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table RECORD, one row per {@link Record}.
 */
public class RecordDao extends AbstractDao<Record, Long> {

    public static final String TABLENAME = "RECORD";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public RecordDao(DaoConfig config) {
        super(config);
    }

    public RecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, SchemaOpenHelper's onCreate can run over an existing table
        // without failing.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + TABLENAME + " (_id INTEGER PRIMARY KEY)");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Called with ifExists true during upgrade, so a missing table is not an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Record entity) {
        // Clearing first leaves parameter 1 NULL for a Record without an id, so the insert gets a
        // fresh rowid.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Record readEntity(Cursor cursor, int offset) {
        Record entity = new Record();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Record entity, int offset) {
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected Long updateKeyAfterInsert(Record entity, long rowId) {
        // rowId comes from the insert. Storing it lets getKey return it for later updates and
        // deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Record entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
