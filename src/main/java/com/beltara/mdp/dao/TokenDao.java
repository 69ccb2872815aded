/*
 * Reads and writes the platform tokens stored per enterprise code in the token table. save always
 * inserts a new row and never updates one, so a code can have several rows. Both queries sort by
 * id descending and take the first row, so the latest save wins.
 */
package com.beltara.mdp.dao;

import android.content.Context;

import com.beltara.mdp.entity.TokenDBModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;

public class TokenDao {

    private Dao<TokenDBModel, Integer> dao;

    public TokenDao(Context context) throws SQLException {
        dao = DatabaseManager.getInstance(context).getTokenDao();
    }

    public void save(String enterpriseCode, String token, Date expiryDate, String refreshToken) throws SQLException {
        TokenDBModel model = new TokenDBModel();
        model.setEnterpriseCode(enterpriseCode);
        model.setToken(token);
        model.setExpiryDate(expiryDate);
        model.setRefreshToken(refreshToken);
        // create inserts, so an earlier row for the same code stays until delete or deleteAll
        // removes it.
        dao.create(model);
    }

    /**
     * If a code was saved more than once, the newest row (highest id) wins.
     */
    public TokenDBModel queryByEnterpriseCode(String enterpriseCode) throws SQLException {
        QueryBuilder<TokenDBModel, Integer> queryBuilder = dao.queryBuilder();
        // Matches on the column name from TokenDBModel, enterprise_code, not the Java field name.
        queryBuilder.where().eq("enterprise_code", enterpriseCode);
        return queryBuilder.orderBy("id", false).queryForFirst();
    }

    /**
     * The enterprise code of the newest token, or null when none is stored.
     */
    public String queryEnterpriseCode() throws SQLException {
        // Takes the newest row whatever its code, so after saves for E001 and then E002 this
        // returns E002.
        TokenDBModel model = dao.queryBuilder().orderBy("id", false).queryForFirst();
        return model == null ? null : model.getEnterpriseCode();
    }

    public void delete(TokenDBModel model) throws SQLException {
        dao.delete(model);
    }

    public void deleteAll() throws SQLException {
        // A delete builder with no where clause removes every row of the table.
        dao.deleteBuilder().delete();
    }
}
