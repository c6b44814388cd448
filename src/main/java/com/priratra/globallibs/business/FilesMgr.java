/*
 * Singleton that checks whether a remote file exists; it hands the URL to
 * HttpUtil.checkRemoteFileExists and passes its boolean answer to the listener unchanged.
 */
package com.priratra.globallibs.business;

import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.misc.HttpUtil;

public class FilesMgr {
    private static FilesMgr _instance;

    public static synchronized FilesMgr getInstance() {
        if (_instance == null) {
            _instance = new FilesMgr();
        }
        return _instance;
    }

    /** whether an OSS object exists (HEAD) */
    public void ossFileExist(String url, IGetDataListener<Boolean> listener) {
        HttpUtil.checkRemoteFileExists(url, listener);
    }
}
