/*
 * Contract of an analytics service: a user id, two init steps, three callback lookups of an OAID,
 * custom events with string maps, and crash data.
 */
package com.priratra.globallibs.base;

import com.priratra.globallibs.listener.IExecListener;

import java.util.Map;

public interface IAppAnalytics {
    void setUID(int uid);

    void preInit();

    void init();

    void getOAID(IExecListener<String> listener);

    void getHonorOAID(IExecListener<String> listener);

    void getHuaweiOAID(IExecListener<String> listener);

    void event(String eventID, Map<String, String> dict);

    void setCrashInfo(Map<String, String> data);
}
