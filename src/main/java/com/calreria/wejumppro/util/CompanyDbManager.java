/*
 * Moves a bundled company database between the app's assets and its live database. importCompanyDb
 * fills an empty company table from the single file under assets/cplist, whose name is an integer
 * version that is afterwards saved in preferences. exportCompanyDb copies the live database to the
 * external cache dir under that stored version number, the naming the import expects, and shows
 * where the file was written.
 */
package com.calreria.wejumppro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.dao.CompanyDao;
import com.calreria.wejumppro.dao.DaoMaster;
import com.calreria.wejumppro.dao.DaoSession;
import com.calreria.wejumppro.dao.DatabaseName;
import com.calreria.wejumppro.dao.DatabaseUpgradeHelper;
import com.calreria.wejumppro.dao.SchemaOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class CompanyDbManager {


    public static void importCompanyDb(Context context) {
        CompanyDao cpDao = WeJumpProApp.instance.getDao().getCompanyDao();
        long cpCount = cpDao.count();
        // Runs only while the company table is empty, so once an import succeeds, later calls skip
        // all asset work.
        if (cpCount <= 0) {
            try {
                String[] list = context.getAssets().list("cplist");
                // Zero files or several files in cplist make the import do nothing; the single
                // file's name serves as both the database name and the version.
                if (list.length == 1) {
                    String version = list[0];
                    String filename = context.getDatabasePath(version).getPath();
                    Logger.log("orvel", "outPath--: " + filename + "," + new File(filename).exists());
                    // The asset is copied to the database path so that the DAO helper can open it
                    // as an ordinary database named after the version.
                    OutputStream out = new FileOutputStream(filename);
                    InputStream in = context.getAssets().open("cplist/" + version);
                    byte[] buffer = new byte[10240];
                    while (true) {
                        int c = in.read(buffer);
                        if (c <= 0)
                            break;
                        out.write(buffer, 0, c);
                        out.flush();
                    }
                    in.close();
                    out.close();

                    // A separate session over the copied file reads all its companies, which are
                    // then inserted into the main DAO in one transaction.
                    SchemaOpenHelper dbHelper = new DatabaseUpgradeHelper(context, version, null);
                    DaoMaster daoMaster = new DaoMaster(dbHelper.getWritableDatabase());
                    DaoSession daoSession = daoMaster.createSession();
                    CompanyDao bundledDao = daoSession.getCompanyDao();
                    List companyList = bundledDao.loadAll();
                    if (companyList != null && companyList.size() > 0) {
                        cpDao.insertInTx(companyList);
                    }

                    dbHelper.close();
                    // parseInt runs after the insert, so a non-numeric file name still imports the
                    // rows but throws before any version is saved; a file named "20" stores 20.
                    int latestVersion = Integer.parseInt(version);
                    // editPrefs returns null for an empty group, so companyListKey must be
                    // non-empty for this chained call.
                    AppUtils.editPrefs(context, CacheKeys.companyListKey).putInt(CacheKeys.companyListLastTimeKey, latestVersion).commit();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.log("orvel", ex.getMessage());
            }
        }
    }

    public static void exportCompanyDb(Context context, boolean delAllInfo) {
        Context appContext = context.getApplicationContext();
        DaoSession sess = WeJumpProApp.instance.getDao();
        Logger.log("orvel", "exportCpDb delAllInfo " + delAllInfo);
        // Clearing the Info rows before the copy keeps them out of the exported file.
        if (delAllInfo) {
            sess.getInfoDao().deleteAll();
        }
        File outDirInCache = appContext.getExternalCacheDir();
        File outCacheDBFile = new File(outDirInCache, DatabaseName.databaseName);
        if (outCacheDBFile.exists()) {
            outCacheDBFile.delete();
        }
        AppUtils.copyFile(appContext.getDatabasePath(DatabaseName.databaseName), outCacheDBFile, true);
        SharedPreferences prefs = appContext.getSharedPreferences(CacheKeys.companyListKey, Context.MODE_PRIVATE);
        // Defaults to 0 when no import has stored a version, which gives an exported file named
        // "0".
        int latestVersion = prefs.getInt(CacheKeys.companyListLastTimeKey, 0);
        String newVersion = "" + latestVersion;
        File renameFile = new File(outDirInCache, newVersion);
        // The result of renameTo is not checked; the toast shows renameFile's path either way.
        outCacheDBFile.renameTo(renameFile);
        File outFile = appContext.getDatabasePath(DatabaseName.databaseName);
        Logger.log("orvel", "outFile: " + outFile.exists() + " ," + outFile.getAbsolutePath());
        // The message tells the developer to place the generated file in the project's
        // assets/cplist directory, the folder importCompanyDb reads.
        Toast.makeText(appContext, "已生成 " + renameFile.getAbsolutePath() + ", 将它放到项目源码的assets/cplist目录下",
                Toast.LENGTH_LONG)
                .show();
    }
}
