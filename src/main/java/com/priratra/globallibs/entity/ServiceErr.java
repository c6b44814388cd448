package com.priratra.globallibs.entity;

import com.priratra.globallibs.service.ServiceCode;

/**
 * A failure with its ServiceCode value and the server's message, if any.
 */
public class ServiceErr {
    public int code;
    public String msg;

    public ServiceErr(int code) {
        this.code = code;
    }

    public ServiceErr(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * The ServiceCode of a failure object (ServiceErr or Integer code), or null when none applies.
     */
    public static ServiceCode getErrCode(Object err) {
        if (err instanceof ServiceErr) {
            return ServiceCode.fromCode(((ServiceErr) err).code);
        }
        if (err instanceof Integer) {
            return ServiceCode.fromCode((Integer) err);
        }
        return null;
    }

    @Override
    public String toString() {
        return "ServiceErr{" + code + ", " + msg + "}";
    }
}
