/*
 * Contract of a Play purchase service: init takes the app with its in-app, subscription and
 * consumable product ids, two queries report orders through callbacks, buySku starts a purchase,
 * and LiveData getters expose new orders and purchases, product details, prices, VIP state and
 * whether a purchase flow is running.
 */
package com.priratra.globallibs.base;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LiveData;

import com.priratra.globallibs.entity.GoogleOrderInfoEntity;
import com.priratra.globallibs.entity.GoogleSkuInfoEntity;
import com.priratra.globallibs.listener.IGetDataListener;

import java.util.List;

public interface IGooglePay {
    void getSubs(IGetDataListener<List<GoogleOrderInfoEntity>> listener);

    void getInApps(IGetDataListener<List<GoogleOrderInfoEntity>> listener);

    void buySku(Activity mainActivity, String sku, String sign);

    LiveData<GoogleOrderInfoEntity> newOrders();

    LiveData<List<String>> newPurchases();

    LiveData<GoogleSkuInfoEntity> getSkuInfo(String sku);

    LiveData<String> getVIP();

    LiveData<String> getSkuPrice(String sku);

    void init(Application app, String[] inApps, String[] subs, String[] consumes);

    LiveData<Boolean> getBillingFlowInProcess();
}
