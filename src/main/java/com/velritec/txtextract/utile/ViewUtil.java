package com.velritec.txtextract.utile;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.velritec.txtextract.R;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.entity.UserInfoEntity;

/**
 * View helpers. The click timestamp and the last keyboard height are static, so every caller in
 * the process shares them.
 */
public class ViewUtil {
    /**
     * Last measured keyboard height
     */
    private static int recordVisibleRec = 0;

    /**
     * time limit
     */
    private final static int time = 200;

    /**
     * record the time of last click
     */
    public static long clickTime = 0L;

    /**
     * Returns true when at least the time limit has passed since the last click,
     * and then refreshes the time of the last click
     */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        // The 200 ms window is shared by all callers. A rejected click does not move clickTime, so
        // the window is not extended.
        boolean isFastClick = (currentClickTime - clickTime) >= time;
        if (isFastClick) {
            clickTime = currentClickTime;
        }
        return isFastClick;
    }



    /**
     * 设置左上角用户数据
     */
    public static void setUserInfo(ImageView icon, TextView nick_name_txt) {
        // A null user means not logged in. The visitor avatar and the sign-up/log-in text are
        // shown.
        UserInfoEntity userinfo = MainMgr.getInstance().getUserinfo();
        if (userinfo == null) {
            // 显示默认头像和文字
            icon.setImageResource(R.mipmap.visitor_heat_img);
            nick_name_txt.setText(com.priratra.langlibs.R.string.btn_sign_up_Log_in);
            return;
        }
        String headurl = userinfo.headurl;
        String nickname = userinfo.nickname;

        if (headurl != null && !headurl.isEmpty()) {
            // CenterCrop runs before CircleCrop, so the avatar is filled to a square first and
            // then masked to a circle without distortion.
            Glide.with(icon.getContext())
                    .load(headurl)
                    .transform(new CenterCrop(), new CircleCrop())
                    .into(icon);

        } else {
            icon.setImageResource(R.mipmap.visitor_heat_img);
        }

        if (nickname != null && !nickname.isEmpty()) {
            nick_name_txt.setText(nickname);
        } else {
            nick_name_txt.setText(com.priratra.langlibs.R.string.btn_sign_up_Log_in);
        }
    }

    /**
     * 设置VIP信息
     */
    public static void setVipInfo(TextView day_left_txt) {
        UserInfoEntity userinfo = MainMgr.getInstance().getUserinfo();
        // With no user, the text is left as it was, not cleared.
        if(userinfo == null){
            return;
        }
        day_left_txt.setText(userinfo.getExpireDesc3());

    }


    /**
     * Listen to the visible height of viewT. If the keyboard pops up,
     * pull the height of viewA up to the nearest window display
     *
     * @param paramContentView viewT
     * @param paramSelectView  viewA
     * @param lifecycleOwner used to add and remove the layout listener
     */
    public static void controlKeyboardLayout(View paramContentView,
                                             View paramSelectView,
                                             LifecycleOwner lifecycleOwner) {
        ViewTreeObserver.OnGlobalLayoutListener simpleGlobalLayoutListener = () -> {
            Rect visibleRec = new Rect();
            /*
              View movement
             */
            // Get the visible area of the view screen
            paramContentView.getWindowVisibleDisplayFrame(visibleRec);
            // Calculate the keyboard height
            int keyBoardHeight = paramContentView.getRootView().getHeight() - visibleRec.bottom;
            // Changes of 200 px or less in either direction are ignored. recordVisibleRec is
            // static, so all content views registered here share one previous value.
            if (Math.abs(keyBoardHeight - recordVisibleRec) > 200) {
                // Keyboard pop-up and off need to exceed 200
                if (keyBoardHeight > 200) {
                    int[] location = new int[2];
                    // Example: the selected view's bottom is at 1500 and the visible bottom is at
                    // 1200, so the content scrolls by 300. If the view is already above the
                    // keyboard, max() keeps the scroll at 0.
                    paramSelectView.getLocationInWindow(location);
                    // Scroll so that the bottom of the selected view sits above the keyboard
                    paramContentView.scrollTo(0, Math.max(location[1] + paramSelectView.getHeight() - visibleRec.bottom, 0));
                } else {
                    // When the keyboard is hidden, set scrollTo to 0
                    paramContentView.scrollTo(0, 0);
                }
            }
            // Keep the keyboard height for the next comparison
            recordVisibleRec = keyBoardHeight;
        };
        // Observe the lifecycle
        lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            /**
             * Start listening for layout changes
             */
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                // The layout listener only runs while the owner is between onStart and onStop.
                DefaultLifecycleObserver.super.onStart(owner);
                // Add layout size change monitor
                paramContentView.getViewTreeObserver().addOnGlobalLayoutListener(simpleGlobalLayoutListener);
            }

            /**
             * Stop listening for layout changes
             */
            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
                // Removal needs the same listener instance that was added in onStart.
                paramContentView.getViewTreeObserver().removeOnGlobalLayoutListener(simpleGlobalLayoutListener);
            }
        });
    }

    /**
     * false maps to GONE rather than INVISIBLE, so the view takes no layout space.
     */
    public static int boolToVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }
}
