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

	/**
	 * On failure only the message is logged, and dao stays null.
	 */
	public ConfigDao(Context context) {
		try {
			dao = DatabaseManager.getInstance(context).getConfigDao();
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	public ConfigDBModel queryByKey(String key) throws SQLException {
		ConfigDBModel uUID = null;
		QueryBuilder<ConfigDBModel, Integer> queryUUID = dao.queryBuilder();
		// If a key was stored more than once, the newest row (highest id) wins.
		queryUUID.limit(1L);
		queryUUID.where().eq("key", key);
		queryUUID.orderBy("id", false);

		PreparedQuery<ConfigDBModel> preparedQuery = queryUUID.prepare();
		List<ConfigDBModel> listUUID = dao.query(preparedQuery);

		if (listUUID != null && listUUID.size() > 0) {
			uUID = listUUID.get(0);
		}

		LogUtil.i("ALCT", "Query key is " + key + ", value is " + uUID);

		return uUID;
	}

	public void saveValue(String key, String value) throws SQLException {
		// Reusing the newest row makes createOrUpdate update it instead of adding a second row for
		// the key.
		ConfigDBModel uUID = queryByKey(key);
		if (uUID == null) {
			uUID = new ConfigDBModel(key, value);
		} else {
			uUID.setValue(value);
		}

		dao.createOrUpdate(uUID);
	}
}
