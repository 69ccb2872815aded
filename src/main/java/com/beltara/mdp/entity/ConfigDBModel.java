/*
 * Maps one key and value row of the config table; the generated id orders the rows, so the newest
 * save of a key can be chosen.
 */
package com.beltara.mdp.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One setting; ConfigDao finds rows by key and takes the newest id.
 */
@Data
@NoArgsConstructor
@DatabaseTable(tableName = "config")
public class ConfigDBModel {

    /**
     * Assigned by SQLite on insert and set on the object by ORMLite; 0 before that.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "key")
    private String key;

    @DatabaseField(columnName = "value")
    private String value;

    public ConfigDBModel(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
