/*
 * Builds one DAO each for INFO, COMPANY and RECORD from the master's configs. Each DAO is
 * registered under its entity class, so generic calls keyed by Info, Company or Record reach the
 * right DAO.
 */
package com.calreria.wejumppro.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * One DAO per table over a shared database; insert/update/queryBuilder(Class)/getDatabase are
 * inherited.
 */
public class DaoSession extends AbstractDaoSession {
    private final InfoDao infoDao;
    private final CompanyDao companyDao;
    private final RecordDao recordDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The DAOs are made in the constructor, so a session is ready as soon as it exists.
        infoDao = new InfoDao(config(daoConfigMap, InfoDao.class, type), this);
        companyDao = new CompanyDao(config(daoConfigMap, CompanyDao.class, type), this);
        recordDao = new RecordDao(config(daoConfigMap, RecordDao.class, type), this);
        registerDao(Info.class, infoDao);
        registerDao(Company.class, companyDao);
        registerDao(Record.class, recordDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Each session clones the shared config, so giving it an identity scope changes neither
        // the master's copy nor other sessions. map.get returns null for a DAO class not
        // registered in DaoMaster, and clone then throws a NullPointerException.
        DaoConfig config = map.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public InfoDao getInfoDao() {
        return infoDao;
    }

    public CompanyDao getCompanyDao() {
        return companyDao;
    }

    public RecordDao getRecordDao() {
        return recordDao;
    }
}
