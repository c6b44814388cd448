/*
 * Reads the "signature" string from a JSON object; if it is missing the error is logged and
 * signature stays null.
 */
package com.priratra.globallibs.entity;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseEntity;

import org.json.JSONObject;

public final class OSSSignEntity extends BaseEntity
{
    public String signature;

    public OSSSignEntity(JSONObject sub)
    {
        try
        {
            signature = sub.getString("signature");
        }
        catch (Exception e)
        {
            AppUtil.e(e);
        }
    }
}
