/*
 * ORMLite SQLite helper for the database "data.db" at schema version 1, which holds the single
 * table mapped from PlayHistory. onCreate builds that table the first time the database is opened.
 * getPlayHistoryDao creates its dao on first use and caches it, and close clears the cache.
 */
package cn.weltenor.gcmusic.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.weltenor.gcmusic.dao.model.PlayHistory;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import unnamed.Logger;

public class MyDBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "data.db";
    /**
     * Raising this number makes onUpgrade run, and onUpgrade only logs, so the existing table
     * stays as it is.
     */
    private static final int DATABASE_VERSION = 1;

    private RuntimeExceptionDao<PlayHistory, Integer> historyRuntimeDao;

    public MyDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void close() {
        super.close();

        // Clearing the cache means a later getPlayHistoryDao call asks ORMLite for a dao again
        // instead of returning the old one.
        historyRuntimeDao = null;
    }

    /**
     * 播放歷史表dao
     *
     * @return 播放歷史表dao
     */
    public RuntimeExceptionDao<PlayHistory, Integer> getPlayHistoryDao() {
        if (historyRuntimeDao == null) {
            historyRuntimeDao = getRuntimeExceptionDao(PlayHistory.class);
        }
        return historyRuntimeDao;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase,
                         ConnectionSource connectionSource) {
        try {
            Logger.logVerbose("DB", "onCreate");
            // A failure is logged and rethrown unchecked, so opening the database fails rather
            // than continuing without the table.
            TableUtils.createTable(connectionSource, PlayHistory.class);
        } catch (SQLException e) {
            Logger.logErrorWithThrowable("DB", "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Logger.logVerbose(MyDBHelper.class.getName(), "onUpgrade");
        } catch (Exception e) {
            Logger.logErrorWithThrowable(MyDBHelper.class.getName(),
                    "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }
}
