/*
 * Stores string settings as key/value rows through an ORMLite Dao that the constructor obtains
 * from DatabaseManager. queryByKey finds the newest row for a key, and saveValue uses it to update
 * that row or add a new one.
 */
package com.beltara.mdp.dao;

import android.content.Context;

import com.beltara.mdp.entity.ConfigDBModel;
import com.beltara.mdp.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class ConfigDao {

	private Dao<ConfigDBModel, Integer> dao;

	public ConfigDao(Context context) {
		try {
			// If getting the Dao throws, the error is only logged and dao stays null, so later
			// calls on this instance throw.
			dao = DatabaseManager.getInstance(context).getConfigDao();
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	public ConfigDBModel queryByKey(String key) throws SQLException {
		ConfigDBModel configDBModel = null;
		QueryBuilder<ConfigDBModel, Integer> queryBuilder = dao.queryBuilder();
		queryBuilder.limit(1L);
		queryBuilder.where().eq("key", key);
		// Together with limit 1, descending id order returns the most recently inserted row: if
		// rows 3 and 7 share the key, row 7 comes back.
		queryBuilder.orderBy("id", false);

		PreparedQuery<ConfigDBModel> preparedQuery = queryBuilder.prepare();
		List<ConfigDBModel> configDBModels = dao.query(preparedQuery);

		if (configDBModels != null && configDBModels.size() > 0) {
			configDBModel = configDBModels.get(0);
		}

		LogUtil.i("ALCT", "Query key is " + key + ", value is " + configDBModel);

		return configDBModel;
	}

	public void saveValue(String key, String value) throws SQLException {
		ConfigDBModel configDBModel = queryByKey(key);
		if (configDBModel == null) {
			configDBModel = new ConfigDBModel(key, value);
		} else {
			configDBModel.setValue(value);
		}

		dao.createOrUpdate(configDBModel);
	}
}
