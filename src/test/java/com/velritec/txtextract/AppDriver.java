package com.velritec.txtextract;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.business.MainMgr;
import com.velritec.txtextract.data.DocViewModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app under Robolectric as a user would: starts it from its launcher intent, agrees to the consent
 * dialog, follows the activities it starts, taps views and waits for background work by idling the main looper.
 * The backend stand-in must be started ({@link Backend#start()}) in @BeforeClass, before the application is made.
 */
public final class AppDriver {
    private static final List<ActivityController<?>> built = new ArrayList<>();
    private static long lastTap;
    /** the screen in front */
    public Activity activity;

    /** launches the app from its launcher intent (screens of an earlier launch in this JVM are destroyed first) */
    public static AppDriver launch() {
        Backend.start();
        for (ActivityController<?> c : built) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed
            }
        }
        built.clear();
        forgetFileProviderRoots();
        forgetPickerOpenings();
        Application app = RuntimeEnvironment.getApplication();
        AppDriver d = new AppDriver();
        d.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return d;
    }

    /**
     * FileProvider keeps the roots it read (the data folder's paths) in a static cache; each test's application has a
     * data folder of its own, so the cache of an earlier test would refuse this test's files.
     */
    private static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** PictureSelector's double-click guard keeps the clock time of an earlier test's last opening; a new clock is before it */
    private static void forgetPickerOpenings() {
        try {
            java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** launches, agrees to the consent dialog when it shows, and returns on the home screen with the list loaded */
    public static AppDriver startToHome() {
        AppDriver d = launch();
        d.waitUntil(() -> d.find(com.priratra.globallibs.R.id.agree) != null || d.hasStarted(), 10_000);
        View agree = d.find(com.priratra.globallibs.R.id.agree);
        if (agree != null) {
            d.tap(agree);
        }
        d.waitUntil(d::hasStarted, 20_000);
        d.follow();
        d.waitUntil(() -> MainMgr.getInstance().isLogin() && MainMgr.getInstance().getUserinfo() != null
                && MainMgr.getInstance().getUserinfo().uid == AppInfo.getUID(), 20_000);
        d.waitUntil(() -> d.docs().docPagedList.getValue() != null, 20_000);
        return d;
    }

    /** builds the activity of an intent and brings it to the front */
    public void start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            built.add(c);
            activity = c.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /** the screen in front is rebuilt by the system, as when the device turns */
    public void recreate() {
        for (ActivityController<?> c : built) {
            if (c.get() == activity) {
                activity = c.recreate().get();
            }
        }
        idle();
    }

    /** true when some screen started an activity that is not followed yet */
    public boolean hasStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    /** follows the activity started last: it becomes the screen in front; false when none was started */
    public boolean follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return false;
        }
        start(next);
        return true;
    }

    /** the screen in front is paused and resumed, as when the user comes back to it from another app's screen */
    public void pauseResume() {
        built.get(built.size() - 1).pause().resume();
        idle();
    }

    /** runs what is due on the main looper, advancing its clock a little */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** idles the main looper and sleeps briefly (for background threads) until the condition holds */
    public void waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms; screen shows " + texts());
            }
            sleep(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the windows a user sees: dialogs shown last first, then the screen */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dl = dialogs.get(i);
            if (dl.isShowing() && dl.getWindow() != null) {
                roots.add(dl.getWindow().getDecorView());
            }
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /** the shown view with this id, or null */
    public View find(int id) {
        for (View root : roots()) {
            View v = find(root, x -> x.getId() == id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** the shown view with this id; fails when there is none */
    public View view(int id) {
        View v = find(id);
        if (v == null) {
            throw new AssertionError("no shown view " + activity.getResources().getResourceName(id) + "; screen shows " + texts());
        }
        return v;
    }

    /** the shown text view whose text is this; fails when there is none */
    public View text(String text) {
        for (View root : roots()) {
            View v = find(root, x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()));
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no shown text \"" + text + "\"; screen shows " + texts());
    }

    /**
     * taps a shown view at its centre, as a finger would: the touch goes to the view, or to the nearest clickable
     * view holding it (a title in a list row goes to the row; a view turned unclickable lets the tap fall through)
     */
    public void tap(View v) {
        if (!v.isShown()) {
            throw new AssertionError("not shown: " + v);
        }
        View target = v;
        while (!target.isClickable() && !target.isLongClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        touch(target, target.getWidth() / 2f, target.getHeight() / 2f, 0);
    }

    /**
     * pulls a SwipeRefreshLayout down from its top by a third of its height. Robolectric does not run the spinner's
     * view animation, at whose end the layout calls its refresh listener: that end is played here.
     */
    public void pull(SwipeRefreshLayout v) {
        touch(v, v.getWidth() / 2f, 10, v.getHeight() / 3f);
        if (v.isRefreshing()) {
            try {
                java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
                f.setAccessible(true);
                ((SwipeRefreshLayout.OnRefreshListener) f.get(v)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }

    private void touch(View target, float x, float y, float dy) {
        // a finger touches at most every quarter second (the screens drop clicks closer than 200 ms)
        long wait = lastTap + 250 - System.currentTimeMillis();
        if (wait > 0) {
            sleep(wait);
        }
        lastTap = System.currentTimeMillis();
        long t = SystemClock.uptimeMillis();
        List<MotionEvent> events = new ArrayList<>();
        events.add(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10 && dy != 0; i++) {
            events.add(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        events.add(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        for (MotionEvent e : events) {
            target.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
        idle();
    }

    public void tap(int id) {
        tap(view(id));
    }

    /** presses the system back key */
    public void back() {
        activity.onBackPressed();
        idle();
    }

    /** types text into a shown edit field (replacing what it held) */
    public void type(int id, String text) {
        EditText e = (EditText) view(id);
        e.requestFocus();
        e.setText(text);
        idle();
    }

    /** the texts of the shown text views, dialogs first */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) {
            collect(root, out);
        }
        return out;
    }

    /** the navigation of the home screen */
    public NavController nav() {
        NavHostFragment host = (NavHostFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.main_fragment_host);
        return host.getNavController();
    }

    /** the home screen's document list model (shared by its fragments) */
    public DocViewModel docs() {
        return new ViewModelProvider((FragmentActivity) activity).get(DocViewModel.class);
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static View find(View v, java.util.function.Predicate<View> p) {
        if (!v.isShown()) {
            return null;
        }
        if (p.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
