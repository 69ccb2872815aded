/*
 * Maps one row of the token table, which TokenDao inserts on every save and reads newest first by
 * id.
 */
package com.beltara.mdp.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import lombok.Data;

/**
 * The platform token of one enterprise code, with the moment it is to be refreshed.
 */
@Data
@DatabaseTable(tableName = "token")
public class TokenDBModel {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "enterprise_code")
    private String enterpriseCode;

    @DatabaseField(columnName = "token")
    private String token;

    /**
     * Held as a java.util.Date; TokenDao stores it exactly as it is given.
     */
    @DatabaseField(columnName = "expiry_date")
    private Date expiryDate;

    @DatabaseField(columnName = "refresh_token")
    private String refreshToken;
}
