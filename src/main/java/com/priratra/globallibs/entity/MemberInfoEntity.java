/*
 * Keeps a member record's raw JSON together with its expiretime, which is 0 when the key is
 * missing.
 */
package com.priratra.globallibs.entity;

import com.priratra.globallibs.base.BaseEntity;

import org.json.JSONObject;

public final class MemberInfoEntity extends BaseEntity {
    public int expiretime;
    public JSONObject jsonobj;

    public MemberInfoEntity(JSONObject json) {
        jsonobj = json;
        expiretime = json.optInt("expiretime");
    }
}
