/*
 * Maps numeric result codes, from the server or made on the client, to a string resource for their
 * message. fromCode turns a received number back into its constant.
 */
package com.priratra.globallibs.service;

import com.priratra.langlibs.R;

/**
 * Result codes of the backend and the local ones the client makes itself.
 */
public enum ServiceCode {
    /**
     * Codes returned by the server.
     */
    OK(200, R.string.lb_operation_successful),
    AUTH_ERR(403, R.string.errcode_403),
    NOT_FOUND(404, R.string.errcode_404),
    NO_RESULT(408, R.string.errcode_408),
    PARAM_ERR(409, R.string.errcode_409),
    CODE_ERR(505, R.string.errcode_505),
    CODE_LIMIT(506, R.string.errcode_506),
    WX_BOUND(602, R.string.errcode_602),
    ERR(50001, R.string.errcode_50001),
    // local
    NETWORK_ERR(501, R.string.errcode_501),
    JSON_ERR(502, R.string.errcode_502),
    IO_ERR(503, R.string.errcode_503),
    EMPTY_RESULT(10008, R.string.errcode_10008),
    SKU_ERR(10009, R.string.errcode_10009),
    IMG_SAVE_ERR(10010, R.string.errcode_10010);

    /**
     * Numeric code as it appears in responses.
     */
    private final int code;
    /**
     * String resource id, not the text itself; resolve it with getString.
     */
    private final int msg;

    ServiceCode(int code, int msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    /** string resource id of the message */
    public int getMsg() {
        return msg;
    }

    /**
     * Linear search over all constants. For example, 404 gives NOT_FOUND, while a code not listed,
     * such as 500, gives null, which callers must handle.
     */
    public static ServiceCode fromCode(int code) {
        for (ServiceCode c : values()) {
            if (c.code == code) {
                return c;
            }
        }
        return null;
    }
}
