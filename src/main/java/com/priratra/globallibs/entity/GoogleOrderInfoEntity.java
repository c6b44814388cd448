/*
 * Carries one store purchase: its sku, order id and token.
 */
package com.priratra.globallibs.entity;

import com.priratra.globallibs.base.BaseEntity;

public class GoogleOrderInfoEntity extends BaseEntity {
    public String sku;
    public String orderId;
    public String token;
}
