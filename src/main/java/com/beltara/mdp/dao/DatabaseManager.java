/*
 * Owns the SDK's single ORMLite SQLite helper, built once per process on the application context.
 * It creates the config and token tables the first time the database file is made and hands out
 * DAOs for both. TokenDao reaches its table only through getInstance and getTokenDao.
 */
package com.beltara.mdp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.beltara.mdp.entity.ConfigDBModel;
import com.beltara.mdp.entity.TokenDBModel;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The SDK's SQLite database: its settings and the platform token.
 */
public class DatabaseManager extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "mdp.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which leaves the tables as they
     * are.
     */
    private static final int DATABASE_VERSION = 1;

    private static DatabaseManager instance;

    private DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, so an Activity or Service passed
            // in is not held for the life of the process.
            instance = new DatabaseManager(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // onCreate runs only when the database file does not yet exist. A failure is rethrown
            // unchecked because this override cannot declare SQLException.
            TableUtils.createTable(connectionSource, ConfigDBModel.class);
            TableUtils.createTable(connectionSource, TokenDBModel.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Version 1 is the only one.
    }

    public Dao<ConfigDBModel, Integer> getConfigDao() throws SQLException {
        return getDao(ConfigDBModel.class);
    }

    public Dao<TokenDBModel, Integer> getTokenDao() throws SQLException {
        return getDao(TokenDBModel.class);
    }
}
