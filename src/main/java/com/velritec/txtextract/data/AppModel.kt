/*
 * Holds the signed-in user's login, device registration and VIP flags as LiveData, filled once
 * when the object is first touched and again each time event 103 fires. The getters read the
 * latest applied value and answer false while nothing has been applied.
 */
package com.velritec.txtextract.data

import androidx.lifecycle.MutableLiveData

import com.priratra.globallibs.business.AccountMgr
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.event.AppEvent

object AppModel {
    // 用户是否登录成功
    val loginLiveData = MutableLiveData<Boolean>()
    // 当前设备是否已经注册
    val registeredLiveData = MutableLiveData<Boolean>()
    // 是否是Vip
    val vipLiveData = MutableLiveData<Boolean>()

    init {
        // 初始化时获取用户信息
        updateUserInfo()

        // 收到事件 103 时刷新用户信息
        AppEvent.getInstance().addListener(103) {
            updateUserInfo()
        }
    }

    private fun updateUserInfo() {
        // postValue applies the value later on the main thread, so a getter called right after
        // this may still see the old or null value.
        loginLiveData.postValue(MainMgr.getInstance().isLogin)
        registeredLiveData.postValue(AccountMgr.getInstance().isRegistered)
        vipLiveData.postValue(MainMgr.getInstance().isVIP)
    }

    // 是否登录
    fun isLogin(): Boolean {
        // Comparing with true makes an unset (null) value count as false.
        return loginLiveData.value == true
    }

    // 是否注册
    fun isRegistered(): Boolean {
        return registeredLiveData.value == true
    }

    // 是否Vip
    fun isVip(): Boolean {
        return vipLiveData.value == true
    }
}
