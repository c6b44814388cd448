/*
 * Exposes the current user's info as LiveData, filled from MainMgr on first access and refreshed
 * whenever the listener for 103 fires.
 */
package com.velritec.txtextract.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.priratra.globallibs.base.BaseViewModel;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.entity.UserInfoEntity;

public class UserInfoViewModel extends BaseViewModel {

    private MutableLiveData<UserInfoEntity> userInfo;

    /**
     * Seeded once from MainMgr; the user-info listener is added once with it.
     */
    public MutableLiveData<UserInfoEntity> getUserInfo() {
        if (userInfo == null) {
            userInfo = new MutableLiveData<>();
            userInfo.setValue(MainMgr.getInstance().getUserinfo());

            // 用户信息变更事件
            addListener(103, message -> {
                // Re-reads MainMgr rather than using the message; setValue must run on the main
                // thread.
                userInfo.setValue(MainMgr.getInstance().getUserinfo());
            });
        }

        return userInfo;
    }

}
