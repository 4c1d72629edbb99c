/*
 * Opens the greenDAO database named by key and holds one DaoSession, which it hands out either
 * with its entity cache cleared or as it is.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.Constants;
import com.prinomex.dao.DaoMaster;
import com.prinomex.dao.DaoSession;
import com.prinomex.db.DatabaseUpgradeHelper;

import org.greenrobot.greendao.database.Database;

public class DAOManager {
    private DaoSession daoSession;

    /**
     * Clearing drops cached entities, so later queries load rows fresh from the database.
     */
    public DaoSession getDaoSession() {
        daoSession.clear();
        return daoSession;
    }

    public DaoSession getNormalDao() {
        return daoSession;
    }

    public void initDaoSession(Context context, String key) {
        try {
            Database db;
            // Debug builds use greenDAO's DevOpenHelper, which drops and recreates tables on a
            // schema upgrade; all other builds use DatabaseUpgradeHelper.
            if (Constants.isDebugModel) {
                DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(
                        context, key, null);
                db = devOpenHelper.getWritableDb();
            } else {
                DatabaseUpgradeHelper devOpenHelper = new DatabaseUpgradeHelper(context, key, null);
                db = devOpenHelper.getWritableDb();
            }

            DaoMaster daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The isInit flag is set even when opening the database throws; in that case
            // daoSession keeps its previous value.
            GlobalSessionManager.INSTANCE.setValue("isInit", "yes");
        }
    }

}
