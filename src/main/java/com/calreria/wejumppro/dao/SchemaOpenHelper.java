/*
 * Base open helper fixed to DaoMaster.SCHEMA_VERSION. Subclasses supply onUpgrade.
 */
package com.calreria.wejumppro.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a database of this schema. onCreate creates the tables that are not there yet, so a
 * database copied in with some of them (the company asset) gets the rest.
 */
public abstract class SchemaOpenHelper extends SQLiteOpenHelper {

    public SchemaOpenHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // true means IF NOT EXISTS, so tables already in the file keep their rows.
        DaoMaster.createAllTables(db, true);
    }
}
