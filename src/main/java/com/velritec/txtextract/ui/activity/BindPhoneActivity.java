/*
 * Binds a phone number to the account with an SMS code. Two TextWatchers keep isPhone and isVcode
 * in step with the input lengths and light up the send-code and submit buttons. The send-code
 * button requests an SMS and starts a 180-second CountDownTimer that blocks repeat requests. The
 * submit button sends the phone and code to MainMgr.bindPhone behind a loading dialog. onDestroy
 * cancels any running timer.
 */
package com.velritec.txtextract.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;

import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.ActivityBindPhoneBinding;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.dialog.LottieLoading;
import com.priratra.globallibs.ui.dialog.Tips;

public class BindPhoneActivity extends BaseActivity {
    private ActivityBindPhoneBinding binding;
    /**
     * Set from the length of the phone field. Both flags must be true before the submit click does
     * anything.
     */
    private boolean isPhone = false;
    private boolean isVcode = false;
    private String phone;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBindPhoneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initStatusBar(true, binding.statusBar);
        binding.back.setOnClickListener(view -> {
            finish();
        });
        binding.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only length is checked: an 11-character input counts as a phone number, while 10
                // characters greys the button and clears isPhone.
                if (editable.toString().length() == 11) {
                    binding.getVcode.setBackground(getResources().getDrawable(R.drawable.vcode_button_background_light));
                    binding.getVcode.setClickable(true);
                    setPhone(true);
                } else {
                    binding.getVcode.setBackground(getResources().getDrawable(R.drawable.vcode_button_background));
                    binding.getVcode.setClickable(false);
                    setPhone(false);
                }
                // The submit state is recomputed here as well, so editing the phone after entering
                // a code can disable submit again.
                if (isPhone && isVcode) {
                    binding.login.setBackground(getResources().getDrawable(R.drawable.phone_login_button_background_light));
                    binding.login.setClickable(true);
                } else {
                    binding.login.setBackground(getResources().getDrawable(R.drawable.phone_login_button_background));
                    binding.login.setClickable(false);
                }
            }
        });
        binding.vcodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly 4 characters marks the code as complete; 3 or 5 characters clear
                // isVcode.
                if (editable.toString().length() == 4) {
                    setVcode(true);
                } else {
                    binding.login.setBackground(getResources().getDrawable(R.drawable.phone_login_button_background));
                    binding.login.setClickable(false);
                    setVcode(false);
                }
                if (isPhone && isVcode) {
                    binding.login.setBackground(getResources().getDrawable(R.drawable.phone_login_button_background_light));
                    binding.login.setClickable(true);
                } else {
                    binding.login.setBackground(getResources().getDrawable(R.drawable.phone_login_button_background));
                    binding.login.setClickable(false);
                }
            }
        });
        binding.getVcode.setOnClickListener(view -> {
            // A non-null timer means a countdown is running, so taps during it send nothing. The
            // isPhone check guards the click even when the button looks enabled.
            if (isPhone && countDownTimer == null) {
                // The number is read at tap time. Submit reads the field again, so it uses
                // whatever the field holds at that moment.
                phone = binding.phoneEdit.getText().toString();
                MainMgr.getInstance().getSmsCode(phone, new IGetDataListener<String>() {
                    @Override
                    public void onSuccess(String dataObj) {
                        Tips.tip(BindPhoneActivity.this, getString(R.string.msg_code_sended_phone));
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        tipSysErr();
                    }
                });
                // The countdown starts as soon as the request is sent, without waiting for the
                // result. It lasts 180000 ms and ticks every 1000 ms.
                countDownTimer = new CountDownTimer(180000, 1000) {
                    // The counter is decremented before it is shown, so the first tick displays
                    // 179.
                    int second = 180;

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The button is disabled again on every tick because the phone watcher
                        // re-enables it whenever the field has 11 characters, even during a
                        // countdown.
                        binding.getVcode.setBackground(getResources().getDrawable(R.drawable.vcode_button_background));
                        binding.getVcode.setClickable(false);
                        second--;
                        binding.time.setText(String.format(getString(R.string.lb_verifycode_time), "" + second));
                    }

                    @Override
                    public void onFinish() {
                        binding.getVcode.setBackground(getResources().getDrawable(R.drawable.vcode_button_background_light));
                        binding.getVcode.setClickable(true);
                        // Clearing the field lets the next tap start a new request and a new
                        // countdown.
                        countDownTimer = null;
                    }
                }.start();
            }
        });
        binding.login.setOnClickListener(view -> {
            if (isPhone && isVcode) {
                // Both callbacks hide the loading dialog, so it stays up until the request ends
                // either way.
                LottieLoading.show(this);
                String phoneStr = binding.phoneEdit.getText().toString();
                String vcodeStr = binding.vcodeEdit.getText().toString();
                MainMgr.getInstance().bindPhone(phoneStr, vcodeStr, new IGetDataListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean dataObj) {
                        LottieLoading.hide(BindPhoneActivity.this);
                        finish();
                        tipSysOK();
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        LottieLoading.hide(BindPhoneActivity.this);
                        tipSysErr();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls from updating the views of a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    public void setPhone(boolean phone) {
        isPhone = phone;
    }

    public void setVcode(boolean vcode) {
        isVcode = vcode;
    }
}
