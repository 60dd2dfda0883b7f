/*
 * Builds a company database shaped like the one the cplist asset brings, with COMPANY rows and no
 * schema version. It then opens that database through DatabaseUpgradeHelper, writes an INFO row
 * and runs onUpgrade from 1 to 2. The assertions check that the copied COMPANY row survives the
 * open and the upgrade and can still be found by its match column, while INFO is left empty.
 */
package com.calreria.wejumppro.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseUpgradeHelperTest {

    @Test
    public void copiedCompanyDatabaseKeepsItsRowsWhenOpenedAndUpgraded() {
        Context context = RuntimeEnvironment.getApplication();
        // A company database as the cplist asset brings it: COMPANY rows and no schema version.
        File file = context.getDatabasePath("100");
        // The database directory may not exist yet in a fresh test environment, and the file
        // cannot be created without it.
        file.getParentFile().mkdirs();
        SQLiteDatabase asset = SQLiteDatabase.openOrCreateDatabase(file, null);
        CompanyDao.createTable(asset, false);
        asset.execSQL("INSERT INTO COMPANY (CPID, CPNAME, CPEMAIL, CPMATCH) VALUES (7, '甲公司', 'hr@a.example', ',jgs')");
        // Closed before the helper opens the same file, so the helper sees it exactly as copied.
        asset.close();

        DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(context, "100", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoSession session = new DaoMaster(db).createSession();
        Info info = new Info();
        info.setDate(new Date());
        // An INFO row is written first, so the zero count after the upgrade shows the upgrade
        // emptied INFO, not that it was never filled.
        session.getInfoDao().insert(info);
        helper.onUpgrade(db, 1, 2);

        // The pattern %,j% matches the inserted CPMATCH value ,jgs, because a key after a comma
        // starts with j.
        List<Company> found = session.getCompanyDao().queryBuilder()
                .where(CompanyDao.Properties.Cpmatch.like("%,j%")).list();
        assertEquals(1, found.size());
        assertEquals(7, found.get(0).getCpid());
        assertEquals("甲公司", found.get(0).getCpname());
        assertEquals(0, session.getInfoDao().count());
        helper.close();
    }
}
