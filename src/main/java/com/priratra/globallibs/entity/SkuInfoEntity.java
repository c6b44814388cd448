package com.priratra.globallibs.entity;

import com.priratra.globallibs.base.BaseEntity;

import org.json.JSONObject;

/**
 * Describes a purchasable item read from server JSON, with a list price, a charged price and an
 * ownday count.
 */
public class SkuInfoEntity extends BaseEntity {
    public int id;
    public String title;
    /** list price */
    public float price;
    /** price charged */
    public float realprice;
    public int ownday;

    public SkuInfoEntity() {
    }

    public SkuInfoEntity(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        // Prices are read as doubles with a 0 fallback, then narrowed to float.
        price = (float) json.optDouble("price", 0);
        realprice = (float) json.optDouble("realprice", 0);
        ownday = json.optInt("ownday");
    }
}
