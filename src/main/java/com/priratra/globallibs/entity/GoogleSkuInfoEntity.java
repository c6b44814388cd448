/*
 * Pairs a store product sku with its price as a string.
 */
package com.priratra.globallibs.entity;

import com.priratra.globallibs.base.BaseEntity;

public class GoogleSkuInfoEntity extends BaseEntity {
    public String sku;
    public String price;
}
