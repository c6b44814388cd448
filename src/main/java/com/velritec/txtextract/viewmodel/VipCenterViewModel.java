package com.velritec.txtextract.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.velritec.txtextract.entity.VipCenterEntity;
import com.priratra.globallibs.base.BaseViewModel;

/**
 * Holds the VIP centre's entity. It starts with an empty entity (no coupon, Alipay not chosen, no
 * prices), so the screen can read and change it before the SKUs arrive.
 */
public class VipCenterViewModel extends BaseViewModel {
    private final MutableLiveData<VipCenterEntity> vipCenterEntity = new MutableLiveData<>(
            new VipCenterEntity(false, "", "", "", "", "", "", "", "", "", "", "", false, 0, ""));

    public MutableLiveData<VipCenterEntity> getVipCenterEntity() {
        return vipCenterEntity;
    }
}
