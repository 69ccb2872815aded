/*
 * Gson model of one goods line: item number, name, unit, and counts ordered, received, damaged and
 * lost. Each int count reads as 0 when its key is absent.
 */
package com.beltara.mdp.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Goods
{

    @SerializedName("itemNo")
    private int itemNo;

    @SerializedName("goodsName")
    private String goodsName;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("receivedQuantity")
    private int receivedQuantity;

    @SerializedName("damageQuantity")
    private int damageQuantity;

    @SerializedName("lostQuantity")
    private int lostQuantity;

    @SerializedName("unit")
    private String unit;

}
