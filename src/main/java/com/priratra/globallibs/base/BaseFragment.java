/*
 * Base for the app's fragments, following BaseActivity. UI work runs only while the fragment is
 * added, and loading and tips go through the host activity. AppEvent listeners added here are
 * removed again in onDestroy.
 */
package com.priratra.globallibs.base;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.event.AppEventCallback;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.globallibs.ui.dialog.Loading;
import com.priratra.globallibs.ui.dialog.Tips;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {
    private final List<Object[]> eventListeners = new ArrayList<>();

    /** runs on the main thread while the fragment is added */
    public void runUI(Runnable r) {
        AppUtil.run(this, r);
    }

    public void showLoading() {
        // Loading needs a host activity; a detached fragment shows nothing.
        if (getActivity() != null) {
            Loading.show(getActivity());
        }
    }

    public void hideLoading() {
        Loading.hide(getActivity());
    }

    public void tip(String msg) {
        Tips.tip(msg);
    }

    /** listens to an AppEvent until this fragment is destroyed */
    public void addListener(int what, AppEventCallback cb) {
        eventListeners.add(new Object[]{what, cb});
        AppEvent.getInstance().addListener(what, cb);
    }

    public AppCompatActivity bActivity() {
        // requireActivity throws when the fragment is not attached; the cast assumes an
        // AppCompatActivity host.
        return (AppCompatActivity) requireActivity();
    }

    public void initStatusBar(boolean dark, View statusBar) {
        // Always transparent, unlike BaseActivity, which takes a color.
        UIUtil.initStatusBar(requireActivity(), dark, statusBar, Color.TRANSPARENT);
    }

    @Override
    public void onDestroy() {
        // Removes every pair recorded by addListener before the fragment's own teardown.
        for (Object[] l : eventListeners) {
            AppEvent.getInstance().removeListener((Integer) l[0], (AppEventCallback) l[1]);
        }
        eventListeners.clear();
        super.onDestroy();
    }
}
