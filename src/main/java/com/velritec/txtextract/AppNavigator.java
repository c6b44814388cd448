/*
 * Opens the app's screens and keeps track of which activity was resumed last. The single instance
 * registers lifecycle callbacks on the application when it is first made. goDoclist and goMine act
 * only when that last-resumed activity is MainActivity, by driving its navigation controller.
 */
package com.velritec.txtextract;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.Navigation;

import com.google.gson.Gson;
import com.velritec.txtextract.ui.activity.CameraActivity;
import com.velritec.txtextract.ui.activity.CustomerActivity;
import com.velritec.txtextract.ui.activity.FolderActivity;
import com.velritec.txtextract.ui.activity.MainActivity;
import com.velritec.txtextract.ui.activity.MoveActivity;
import com.velritec.txtextract.ui.activity.VipCenterActivity;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.entity.JobItemEntity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Starts the app's screens. goDoclist and goMine switch the main screen (the activity in front)
 * between the document list and mine.
 */
public class AppNavigator {
    /**
     * Made lazily by the synchronized getInstance, so the callbacks are registered only once.
     */
    private static AppNavigator _instance;
    /**
     * A weak reference, so remembering an activity does not keep it alive. get() returns null once
     * it has been collected.
     */
    private WeakReference<Activity> resumed = new WeakReference<>(null);

    public static synchronized AppNavigator getInstance() {
        if (_instance == null) {
            _instance = new AppNavigator();
        }
        return _instance;
    }

    private AppNavigator() {
        ((Application) AppInfo.appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Only resumes are recorded, so this keeps pointing to the last resumed activity
                // even after it pauses.
                resumed = new WeakReference<>(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** back to the main screen above which the caller sits (the caller finishes itself) */
    public void goMain(Activity activity) {
        // CLEAR_TOP closes the activities above an existing MainActivity. SINGLE_TOP reuses it
        // instead of creating a new one.
        activity.startActivity(new Intent(activity, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public void goCamera(Activity activity) {
        activity.startActivity(new Intent(activity, CameraActivity.class));
    }

    public void goVipCenter(Activity activity) {
        activity.startActivity(new Intent(activity, VipCenterActivity.class));
    }

    public void goCustomerCenter(Activity activity) {
        activity.startActivity(new Intent(activity, CustomerActivity.class));
    }

    /** the folder goes as JSON in "jobItemEntity" */
    public void goFolder(Activity activity, JobItemEntity folder) {
        // The receiver must read the extra "jobItemEntity" as JSON and parse it back into a
        // JobItemEntity.
        activity.startActivity(new Intent(activity, FolderActivity.class).putExtra("jobItemEntity", new Gson().toJson(folder)));
    }

    /** the jobs to move go as a JSON array in "list" */
    public void goMove(Activity activity, List<JobItemEntity> list) {
        // The receiver must read the extra "list" and parse it back from a JSON array.
        activity.startActivity(new Intent(activity, MoveActivity.class).putExtra("list", new Gson().toJson(list)));
    }

    public void goDoclist() {
        // If the front activity is anything other than MainActivity, or has been collected,
        // nothing happens.
        Activity activity = resumed.get();
        if (activity instanceof MainActivity) {
            // Pops back to mainFragment but keeps it, because the inclusive flag is false.
            Navigation.findNavController(activity, R.id.main_fragment_host).popBackStack(R.id.mainFragment, false);
        }
    }

    public void goMine() {
        Activity activity = resumed.get();
        if (activity instanceof MainActivity) {
            // Pushes mineFragment onto the main activity's navigation stack.
            Navigation.findNavController(activity, R.id.main_fragment_host).navigate(R.id.mineFragment);
        }
    }
}
