// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.IIdentifierListener): a small stand-in because the SDK is
// not served by any registry here.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
