/*
 * Shows a bottom sheet where the user types a phone number and a verification code, asks for an
 * SMS code and logs in through MainMgr. One shared instance is reused, and each show call builds a
 * new Dialog and binding before wiring listeners and sizing the window. Text watchers set isPhone
 * and isVCode, and these gate the code and login buttons. The code button starts a cooldown timer,
 * which a failed request or closing the dialog cancels. A successful login closes the sheet and
 * finishes the host activity.
 */
package com.velritec.txtextract.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.DialogLoginPhoneBinding;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.listener.IPrivacyDialogListener;
import com.priratra.globallibs.ui.dialog.H5Dialog;
import com.priratra.globallibs.ui.dialog.LottieLoading;
import com.priratra.globallibs.ui.dialog.PrivacyConfirm;
import com.priratra.globallibs.ui.dialog.Tips;

public class PhoneLoginDialog {

    /**
     * Created on the first getInstance call and kept afterwards, so activity and binding hold
     * whatever the most recent show call set.
     */
    private static PhoneLoginDialog instance;
    private DialogLoginPhoneBinding binding;
    private Dialog dialog;
    private BaseActivity activity;
    private CountDownTimer countDownTimer;
    public static PhoneLoginDialog getInstance() {
        if (instance == null) {
            instance = new PhoneLoginDialog();
        }
        return instance;
    }

    /**
     * Any dialog still on screen is dismissed first, which fires its dismiss listener and cancels
     * a running cooldown. The binding must be inflated before initListener attaches to its views,
     * and setDialogConfig runs after both because it measures the inflated root.
     */
    public void show(BaseActivity activity) {
        this.activity = activity;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(activity, R.style.BottomDialog);
        binding = DialogLoginPhoneBinding.inflate(LayoutInflater.from(activity));
        isPhone = false;
        isVCode = false;
        initListener();
        setDialogConfig(activity);
        dialog.show();
    }

    private void setDialogConfig(Activity context) {
        LinearLayout root = binding.getRoot();
        dialog.setCancelable(false);
        dialog.setContentView(root);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes UNSPECIFIED specs, so the root reports its natural height, which
        // becomes the window height; the width is the full screen width in pixels.
        root.measure(0,0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
    }

    private void initListener() {
        binding.back.setOnClickListener(v-> dialog.dismiss());
        // Closing the sheet by back, outside touch or login stops the cooldown so its ticks stop
        // updating this sheet's views.
        dialog.setOnDismissListener(d -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        });

        // Both buttons start disabled; the watchers below enable them once the inputs reach their
        // lengths.
        binding.getVcode.setEnabled(false);
        binding.login.setEnabled(false);

        binding.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to either field hides the login failure message.
                binding.codeFail.setVisibility(View.INVISIBLE);
                // The number counts as valid at exactly 11 characters after trimming, so 10 or 12
                // leave the code button disabled.
                isPhone = s.toString().trim().length() == 11;
                binding.getVcode.setEnabled(isPhone);

                setPhone(isPhone);
                isPhoneAndVCode();

            }
        });
        binding.vcodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.codeFail.setVisibility(View.INVISIBLE);
                // The code counts as complete at exactly 4 trimmed characters. Login's enabled
                // state follows this flag alone, while isPhoneAndVCode sets its clickable state
                // from both flags.
                isVCode = s.toString().trim().length() == 4;
                binding.login.setEnabled(isVCode);

                setVCode(isVCode);
                isPhoneAndVCode();
            }

        });

        binding.getVcode.setOnClickListener(view -> {
            if(!isPhone){
                return;
            }
            // 获取验证码
            MainMgr.getInstance().getSmsCode(binding.phoneEdit.getText().toString(), new IGetDataListener<String>() {
                @Override
                public void onSuccess(String dataObj) {
                    Tips.tip(activity, activity.getString(R.string.msg_code_sended_phone));
                }

                @Override
                public void onFailure(Object reasonObj) {
                    // The failure handling is posted to the button's view so the timer cancel and
                    // button reset run on the UI thread; the button goes back to its light,
                    // clickable state and the error is shown.
                    binding.getVcode.post(() -> {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        binding.getVcode.setBackground(activity.getResources().getDrawable(R.drawable.vcode_button_background_light));
                        binding.getVcode.setClickable(true);
                        Tips.tipSysErr(reasonObj);
                    });
                }
            });

            // The cooldown is 1000 * 60 * 3 = 180000 ms with one tick per second. It starts as
            // soon as the request is sent; a failed request cancels it. second starts at 180 and
            // drops by one per tick, so the label shows the seconds remaining.
            countDownTimer = new CountDownTimer(1000 * 60 * 3, 1 * 1000) {
                int second = 180;

                @Override
                public void onTick(long l) {
                    // Each tick dims the button and blocks clicks; second drops before the text is
                    // set, so the label reads 179, then 178 and so on.
                    binding.getVcode.setBackground(activity.getResources().getDrawable(R.drawable.vcode_button_background));
                    binding.getVcode.setClickable(false);
                    second = second - 1;
                    binding.time.setText(String.format(activity.getString(R.string.lb_verifycode_time), "" + second));
                }

                @Override
                public void onFinish() {
                    binding.getVcode.setBackground(activity.getResources().getDrawable(R.drawable.vcode_button_background_light));
                    binding.getVcode.setClickable(true);
                }
            };
            countDownTimer.start();


        });

        binding.login.setOnClickListener(view -> {
            // 隐私协议
            if(binding.privacyPolicy.isAgree()){
                LottieLoading.show(activity);
                login();
            }else{
                // show confirm
                confirmPrivacy();
            }

        });
    }

    /**
     * The agreement and privacy links open their pages in an H5Dialog, OK calls login directly,
     * and cancel or failure leave the sheet open with nothing sent.
     */
    void confirmPrivacy(){
        PrivacyConfirm.getInstance().showSmallDialog(activity, new IPrivacyDialogListener() {
            @Override
            public boolean onAgreement() {
                H5Dialog.getInstance().showAgreement( activity);
                return true;
            }

            @Override
            public boolean onPrivacy() {
                H5Dialog.getInstance().showPrivacy( activity);
                return true;
            }

            @Override
            public void onOK() {
                login();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(Object data) {
            }
        });
    }

    /**
     * Sends the trimmed number and code. On success the sheet closes, the loading indicator hides
     * and the host activity finishes; on failure the indicator hides and the failure message is
     * shown on the UI thread.
     */
    private void login(){
        MainMgr.getInstance().phoneLogin(binding.phoneEdit.getText().toString().trim(),
                binding.vcodeEdit.getText().toString().trim(),new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean dataObj) {
                dialog.dismiss();
                LottieLoading.hide(activity);
                activity.finish();
            }

            @Override
            public void onFailure(Object reasonObj) {
                LottieLoading.hide(activity);
                activity.runOnUiThread(() -> binding.codeFail.setVisibility(View.VISIBLE));
            }
        });
    }

    /**
     * With 11 digits and a 3-character code this stays false, so login remains unclickable.
     */
    private void isPhoneAndVCode() {
        binding.login.setClickable(isPhone && isVCode);
    }

    /**
     * Shared by the watchers, the code button and isPhoneAndVCode; show resets both to false for
     * each new sheet.
     */
    private boolean isPhone, isVCode;

    public void setPhone(boolean phone) {
        isPhone = phone;
    }

    public void setVCode(boolean VCode) {
        isVCode = VCode;
    }
}
