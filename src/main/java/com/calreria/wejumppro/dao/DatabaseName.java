/*
 * One constant, the SQLite file name shared by code that opens this database.
 */
package com.calreria.wejumppro.dao;

/**
 * File name of the app's database (INFO, COMPANY, RECORD) under the databases folder.
 */
public class DatabaseName {
    public static final String databaseName = "wejumppro.db";
}
