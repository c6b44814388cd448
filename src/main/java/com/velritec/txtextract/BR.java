package com.velritec.txtextract;

/**
 * Ids of the data-binding variables, as the committed *BindingImpl classes use them.
 */
public class BR {
    public static final int _all = 0;
    public static final int size = 2;
    public static final int vipCenterEntity = 4;
}
