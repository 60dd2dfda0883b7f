/*
 * Registers the three DAO classes at schema version 1 and makes sessions over the same database.
 * createAllTables creates INFO, COMPANY and RECORD in that order. newSession() goes through
 * createSession, so sessions made either way get the same scope setting.
 */
package com.calreria.wejumppro.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Entry point of the schema: holds the database and the DAO classes, and makes sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper through SchemaOpenHelper. Raising it makes Android call onUpgrade
     * on databases created at an older version.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        InfoDao.createTable(db, ifNotExists);
        CompanyDao.createTable(db, ifNotExists);
        RecordDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(InfoDao.class);
        registerDaoClass(CompanyDao.class);
        registerDaoClass(RecordDao.class);
    }

    /**
     * No identity scope: callers also change rows with raw SQL, so each query reads what is stored.
     */
    public DaoSession createSession() {
        return newSession(IdentityScopeType.None);
    }

    @Override
    public DaoSession newSession() {
        return createSession();
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // db and daoConfigMap are inherited from AbstractDaoMaster. The map is filled by the
        // constructor's registerDaoClass calls.
        return new DaoSession(db, type, daoConfigMap);
    }
}
