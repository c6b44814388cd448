/*
 * Lets the user delete their account once they tick a confirmation box. Tapping the box flips
 * isSelect and the image's selected state. submit reads that flag and only asks MainMgr to cancel
 * the account when it is set; otherwise it shows a hint. A confirmed cancellation logs out and
 * returns to the main screen.
 */
package com.velritec.txtextract.ui.activity;

import android.os.Bundle;

import com.velritec.txtextract.AppNavigator;
import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.ActivityAccountCancelBinding;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.dialog.Tips;

public class AccountCancelActivity extends BaseActivity {
    private ActivityAccountCancelBinding binding;
    /**
     * Starts false, so submit shows a hint until the user taps the box.
     */
    private boolean isSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAccountCancelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        initStatusBar(true, binding.statusBar);
        initListener();
    }

    private void initView() {
        // The tip string is a format pattern, and the app name fills its placeholder.
        binding.tip1.setText(String.format(getString(R.string.msg_delete_account_tip), AppUtil.getAppName()));
    }

    private void initListener() {
        binding.select.setOnClickListener(view -> {
            isDetermine();
        });
        binding.submit.setOnClickListener(view -> {
            submit();
        });
        binding.back.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * If the cancel request fails, the user stays logged in and on this screen, and Tips shows the
     * reason.
     */
    private void submit() {
        if (isSelect) {
            //调用注销接口
            MainMgr.getInstance().cancelAccount(new IGetDataListener<Boolean>() {
                @Override
                public void onSuccess(Boolean dataObj) {
                    // The local logout runs only after the server reports success, and before
                    // navigating to the main screen.
                    MainMgr.getInstance().logout();
                    //返回主页面
                    AppNavigator.getInstance().goMain(AccountCancelActivity.this);
                }

                @Override
                public void onFailure(Object reasonObj) {
                    Tips.tipSysErr(AccountCancelActivity.this, reasonObj);
                }
            });
        } else {
            Tips.tip(this, getString(R.string.msg_account_cancel_toast_tip));
        }
    }

    /**
     * Each tap toggles, so an even number of taps leaves the box unticked.
     */
    private void isDetermine() {
        isSelect = !isSelect;
        binding.selectImg.setSelected(isSelect);
    }
}
