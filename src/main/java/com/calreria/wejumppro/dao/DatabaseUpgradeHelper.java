/*
 * Open helper whose upgrade path drops INFO and RECORD and then reruns onCreate. onCreate uses IF
 * NOT EXISTS, so the kept COMPANY table is untouched and only the dropped tables are made again.
 */
package com.calreria.wejumppro.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

/**
 * On a schema upgrade the cached INFO and RECORD rows are dropped and made again; COMPANY is kept,
 * since its rows come from the bundled asset and the CompanyList sync.
 */
public class DatabaseUpgradeHelper extends SchemaOpenHelper {

    public DatabaseUpgradeHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not consulted, so every upgrade does the same drop and
        // rebuild.
        InfoDao.dropTable(db, true);
        RecordDao.dropTable(db, true);
        onCreate(db);
    }
}
