package com.priratra.globallibs.base;

import com.priratra.globallibs.listener.IExecListener;

/**
 * Type of AppUtil.appOAID: the device's advertising id (implemented by com.palmmoblibs.oaid.OAIDHelper).
 */
public interface IAppOAID {
    void getOAID(IExecListener<String> listener);
}
