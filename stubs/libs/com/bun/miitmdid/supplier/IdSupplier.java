// Stand-in for the MSA OAID SDK (com.bun.miitmdid.supplier.IdSupplier): a small stand-in because the SDK is not
// served by any registry here. Only the members the app calls.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
