/*
 * Hosts the app's navigation graph in one activity: onCreate inflates the binding, then init sets
 * up edge-to-edge insets, the NavController and two activity-scoped view models, and setListener
 * wires per-destination window styling and login handling. init must run before setListener
 * because the listeners use navController, mainState and docViewModel. Login state flows from
 * MainMgr into MainState.isLogin, either from the check in MainState's constructor or from event
 * 103, and each value the observer receives makes docViewModel refresh.
 */
package com.velritec.txtextract.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.velritec.txtextract.R;
import com.velritec.txtextract.data.DocViewModel;
import com.velritec.txtextract.databinding.ActivityMainBinding;
import com.velritec.txtextract.helper.State;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.permission.PermissionTool;

import me.pqpo.smartcropperlib.SmartCropper;

public class BaseMainActivity extends BaseActivity {
    private ActivityMainBinding binding;

    private NavController navController;
    private DocViewModel docViewModel;
    private MainState mainState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        init();
        setListener();
    }

    /**
     * Turning off decor fitting lets content draw behind the system bars; the insets listener then
     * pads left, right and bottom by the system-bar insets but keeps top padding at 0, leaving the
     * top area to the layout's statusBar view.
     */
    private void init() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
            Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(statusBarInsets.left, 0, statusBarInsets.right, statusBarInsets.bottom);
            return insets;
        });

        // Without the nav host there is no controller for setListener to attach to, so startup
        // fails at once instead of later.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_host);
        if (navHostFragment == null) {
            throw new RuntimeException("navHostFragment为空");
        }
        navController = navHostFragment.getNavController();
        // Both view models are scoped to this activity, so they survive configuration changes and
        // MainState's login check runs only when that model is first created.
        docViewModel = new ViewModelProvider(this).get(DocViewModel.class);
        mainState = new ViewModelProvider(this).get(MainState.class);
        SmartCropper.buildImageDetector(this);
    }

    private void setListener() {
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            // softInputMode is reset on every destination change so the pan mode set for
            // ocrFragment does not carry over to the next screen; assigning the field replaces
            // both its state and adjust bits.
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
            getWindow().setAttributes(attrs);
            // Each listed destination passes its own flag and colour to initStatusBar;
            // destinations not listed keep whatever styling the previous one set.
            if (destination.getId() == R.id.mainFragment) {
                initStatusBar(true, binding.statusBar, "#FFFFFFFF");
            } else if (destination.getId() == R.id.mineFragment) {
                initStatusBar(false, binding.statusBar, "#FF6E4CD6");
            } else if (destination.getId() == R.id.loginFragment) {
                initStatusBar(true, binding.statusBar, "#FFFFFFFF");
            } else if (destination.getId() == R.id.vipFragment) {
                initStatusBar(false, binding.statusBar, "#FF25313E");
            } else if (destination.getId() == R.id.cameraFragment) {
                initStatusBar(false, binding.statusBar, "#FF000000");
            } else if (destination.getId() == R.id.ocrFragment) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        });

        // 103: login state changed event
        addListener(103, object -> {
            // Both values are re-read from MainMgr; the event object itself is ignored.
            Boolean isLogin = MainMgr.getInstance().isLogin();
            mainState.isLogin.postValue(isLogin);
            mainState.isVip.postValue(MainMgr.getInstance().isVIP());
        });
        // Each login value delivered here reloads the documents, whether the user logged in or
        // out.
        mainState.isLogin.observe(this, d -> {
            docViewModel.refresh();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the superclass first, then to PermissionTool together with this activity.
        PermissionTool.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * Holds the login and VIP flags for observers; both start false until MainMgr's check answers.
     */
    public static class MainState extends ViewModel {
        public State<Boolean> isLogin = new State<>(false);
        public State<Boolean> isVip = new State<>(false);

        public MainState() {
            // The callback posts isLogin only when it differs from the current value, sparing the
            // activity a repeated refresh, while isVip is posted on every answer.
            MainMgr.getInstance().checkLogin(success -> {
                Boolean d = isLogin.getValue();
                if (d != success) {
                    isLogin.postValue(success);
                }
                isVip.postValue(MainMgr.getInstance().isVIP());
            });
        }
    }
}
