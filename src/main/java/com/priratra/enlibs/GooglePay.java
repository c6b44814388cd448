/*
 * Provides IGooglePay through a lazily created singleton. In this class the purchase, query and
 * init methods have empty bodies, and every LiveData getter returns null. Callers must therefore
 * null-check a returned LiveData before observing it.
 */
package com.priratra.enlibs;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LiveData;

import com.priratra.globallibs.base.IGooglePay;
import com.priratra.globallibs.entity.GoogleOrderInfoEntity;
import com.priratra.globallibs.entity.GoogleSkuInfoEntity;
import com.priratra.globallibs.listener.IGetDataListener;

import java.util.List;

public class GooglePay implements IGooglePay {
    private static GooglePay _instance;
    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static GooglePay getInstance(){
        if(_instance==null){
            _instance=new GooglePay();
        }
        return _instance;
    }

    @Override
    public void getSubs(IGetDataListener<List<GoogleOrderInfoEntity>> listener) {

    }

    @Override
    public void getInApps(IGetDataListener<List<GoogleOrderInfoEntity>> listener) {

    }

    @Override
    public void buySku(Activity mainActivity, String sku, String sign) {

    }

    @Override
    public LiveData<GoogleOrderInfoEntity> newOrders() {
        return null;
    }

    @Override
    public LiveData<List<String>> newPurchases() {
        return null;
    }

    @Override
    public LiveData<GoogleSkuInfoEntity> getSkuInfo(String sku) {
        return null;
    }

    @Override
    public LiveData<String> getVIP() {
        return null;
    }

    @Override
    public LiveData<String> getSkuPrice(String sku) {
        return null;
    }

    @Override
    public void init(Application app, String[] inApps, String[] subs, String[] consumes) {

    }

    @Override
    public LiveData<Boolean> getBillingFlowInProcess() {
        return null;
    }

    public final void refreshPurchases() {

    }
}
