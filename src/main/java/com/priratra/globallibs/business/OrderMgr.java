/*
 * Keeps the VIP plans the server returns for a requested list of SKU ids. initSku sends the ids as
 * one comma-separated parameter and, on a non-empty answer, adds each plan to an id map and
 * replaces the ordered list. Map and list are guarded by this instance's lock, and readers get a
 * copy or a single entry.
 */
package com.priratra.globallibs.business;

import com.priratra.globallibs.entity.ServiceErr;
import com.priratra.globallibs.entity.SkuInfoEntity;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.service.ServiceCode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The VIP plans (SKUs) and their prices, as the server gives them.
 */
public class OrderMgr {
    private static OrderMgr _instance;
    /**
     * Keyed by SKU id and only added to, so plans from earlier initSku calls stay reachable by id.
     */
    private final HashMap<Integer, SkuInfoEntity> skus = new HashMap<>();
    /**
     * Replaced as a whole by each successful initSku.
     */
    private List<SkuInfoEntity> skuList = new ArrayList<>();

    public static synchronized OrderMgr getInstance() {
        if (_instance == null) {
            _instance = new OrderMgr();
        }
        return _instance;
    }

    /** loads the SKUs of the ids; success true once they are known (failure: code 10009) */
    public void initSku(int[] skuIds, IGetDataListener<Boolean> listener) {
        StringBuilder ids = new StringBuilder();
        for (int id : skuIds) {
            // Joins ids with commas: {3, 7, 12} gives "3,7,12", and an empty array sends an empty
            // string.
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        MainService.getInstance().get(MainService.SKU_LIST, MainService.params("ids", ids.toString()),
                new IGetDataListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        JSONArray arr = data.optJSONArray("data");
                        List<SkuInfoEntity> list = new ArrayList<>();
                        // A missing data array and non-object entries are skipped rather than
                        // failing the call.
                        for (int i = 0; arr != null && i < arr.length(); i++) {
                            JSONObject o = arr.optJSONObject(i);
                            if (o != null) {
                                list.add(new SkuInfoEntity(o));
                            }
                        }
                        // An answer without any usable plan is a failure and leaves the earlier
                        // data untouched.
                        if (list.isEmpty()) {
                            listener.onFailure(new ServiceErr(ServiceCode.SKU_ERR.getCode()));
                            return;
                        }
                        // Map and list change together under the lock, so readers never see one
                        // updated without the other.
                        synchronized (OrderMgr.this) {
                            for (SkuInfoEntity s : list) {
                                skus.put(s.id, s);
                            }
                            skuList = list;
                        }
                        listener.onSuccess(true);
                    }

                    @Override
                    public void onFailure(Object err) {
                        listener.onFailure(err);
                    }
                });
    }

    /** the SKUs of the last initSku, in the order asked */
    public synchronized List<SkuInfoEntity> getSkuList(int group) {
        // Returns a copy, so callers can change it without touching the cache.
        return new ArrayList<>(skuList);
    }

    /** null when not loaded */
    public synchronized SkuInfoEntity getSkuInfo(int skuId) {
        return skus.get(skuId);
    }
}
