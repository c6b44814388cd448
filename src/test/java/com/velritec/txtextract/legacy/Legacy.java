package com.velritec.txtextract.legacy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.business.AccountMgr;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.business.TagMgr;
import com.priratra.globallibs.listener.IGetDataListener;
import com.velritec.txtextract.AppDriver;
import com.velritec.txtextract.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Helpers of the older screens' tests.
 */
final class Legacy {
    private Legacy() {
    }

    /** the class of this name */
    static Class<?> present(String name) {
        try {
            return Class.forName("com.velritec.txtextract." + name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build", e);
        }
    }

    /** the intent that opens an older activity of ui.activity */
    static Intent screen(String activity) {
        return new Intent(RuntimeEnvironment.getApplication(), present("ui.activity." + activity));
    }

    /** shows the older document list (a fragment with no activity of its own) on a plain screen */
    static Fragment docList(AppDriver d) throws Exception {
        Fragment f = (Fragment) present("ui.fragment.DocListFragment").getDeclaredConstructor().newInstance();
        d.start(new Intent(RuntimeEnvironment.getApplication(), AppCompatActivity.class));
        ((FragmentActivity) d.activity).getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        d.idle();
        return f;
    }

    /** lets the screen's slide animations (up to 300 ms) finish */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** the dialog fragment shown on the screen in front under this tag */
    static DialogFragment dialog(AppDriver d, String tag) {
        d.waitUntil(() -> ((FragmentActivity) d.activity).getSupportFragmentManager().findFragmentByTag(tag) != null, 5_000);
        DialogFragment f = (DialogFragment) ((FragmentActivity) d.activity).getSupportFragmentManager().findFragmentByTag(tag);
        d.waitUntil(() -> f.getDialog() != null && f.getDialog().isShowing(), 5_000);
        settle();
        return f;
    }

    /** the titles shown in a list, top to bottom */
    static List<String> titles(AppDriver d, int list) {
        List<String> out = new ArrayList<>();
        ViewGroup g = (ViewGroup) d.view(list);
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView t = g.getChildAt(i).findViewById(com.velritec.txtextract.R.id.title);
            out.add(t.getText().toString());
        }
        return out;
    }

    /** the row of a list showing this title */
    static View row(AppDriver d, int list, String title) {
        ViewGroup g = (ViewGroup) d.view(list);
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView t = g.getChildAt(i).findViewById(com.velritec.txtextract.R.id.title);
            if (title.contentEquals(t.getText())) {
                return g.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(d, list));
    }

    /**
     * The app as it starts, consent given, signed in as the device's visitor, a blank screen in front (the home
     * screen is not needed; the screens of earlier tests are closed, and what the launcher started is left unfollowed).
     */
    static AppDriver app() {
        AppDriver d = AppDriver.launch();
        d.waitUntil(() -> d.find(com.priratra.globallibs.R.id.agree) != null || d.hasStarted(), 20_000);
        if (d.find(com.priratra.globallibs.R.id.agree) != null) {
            d.tap(com.priratra.globallibs.R.id.agree);
        }
        d.waitUntil(() -> MainMgr.getInstance().getUserinfo() != null && MainMgr.getInstance().getUserinfo().uid == AppInfo.getUID(), 30_000);
        while (d.hasStarted()) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        d.start(new Intent(RuntimeEnvironment.getApplication(), AppCompatActivity.class));
        return d;
    }

    /** the app as it starts, the visitor's folders and documents of earlier tests removed */
    static AppDriver emptied() {
        AppDriver d = app();
        List<JobItemEntity> tags = call(d, l -> TagMgr.getInstance().getTagListWithTagCnt(1, 100, l));
        if (!tags.isEmpty()) {
            Legacy.<JSONObject>call(d, l -> TagMgr.getInstance().deleteTag(tags.stream().mapToInt(t -> t.id).toArray(), l));
        }
        List<JobItemEntity> jobs = call(d, l -> JobMgr.getInstance().getJobList(100, 1, l));
        if (!jobs.isEmpty()) {
            call(d, l -> JobMgr.getInstance().delJobItems(jobs.stream().map(j -> "" + j.id).collect(Collectors.toList()), l));
        }
        return d;
    }

    /** waits for a manager call's answer and returns it; fails on its failure */
    @SuppressWarnings("unchecked")
    static <T> T call(AppDriver d, Consumer<IGetDataListener<T>> c) {
        AtomicReference<Object> r = new AtomicReference<>();
        c.accept(new IGetDataListener<T>() {
            @Override
            public void onSuccess(T data) {
                r.set(new Object[]{data});
            }

            @Override
            public void onFailure(Object err) {
                r.set(new AssertionError("failed: " + err));
            }
        });
        d.waitUntil(() -> r.get() != null, 20_000);
        if (r.get() instanceof AssertionError) {
            throw (AssertionError) r.get();
        }
        return (T) ((Object[]) r.get())[0];
    }

    static int folder(AppDriver d, String title) {
        return Legacy.<Integer>call(d, l -> TagMgr.getInstance().createTag(title, l));
    }

    /** a finished job of this type with one picture; moved into a folder unless folder is 0 */
    static int doc(AppDriver d, String title, int type, int folder) throws Exception {
        JSONArray params = new JSONArray().put("http://127.0.0.1:9/" + title + ".jpg");
        JSONArray results = new JSONArray().put("http://127.0.0.1:9/" + title + ".json");
        int id = ((JSONObject) Legacy.<Object>call(d, l -> JobMgr.getInstance().submitJob(title, type, params, results, l))).optInt("data");
        if (folder != 0) {
            call(d, l -> JobMgr.getInstance().moveJob(new int[]{id}, folder, l));
        }
        return id;
    }

    /** the last code the stand-in "sent" under this label (e.g. "SMS code for 13800000000") */
    static String code(AppDriver d, String label) {
        Pattern p = Pattern.compile(Pattern.quote(label) + ": (\\d{4})");
        AtomicReference<String> code = new AtomicReference<>();
        d.waitUntil(() -> {
            Matcher m = p.matcher(file("server.log"));
            while (m.find()) {
                code.set(m.group(1));
            }
            return code.get() != null;
        }, 10_000);
        return code.get();
    }

    /** signs in to a new e-mail account of the stand-in (so the shared visitor is left as it is) */
    static int account(AppDriver d, String email) {
        Legacy.<JSONObject>call(d, l -> MainMgr.getInstance().emailCode(email, l));
        String code = code(d, "E-mail code for " + email);
        Legacy.<Boolean>call(d, l -> AccountMgr.getInstance().emailLoginV2((AppCompatActivity) d.activity, email, code, l));
        return AppInfo.getUID();
    }

    /** the entries of the user signed in of a list file of the stand-in (jobs.json, tags.json, orders.json), as JSON */
    static String mine(String name) {
        try {
            JSONArray all = new JSONArray(file(name).isEmpty() ? "[]" : file(name)), out = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getInt("uid") == AppInfo.getUID()) {
                    out.put(all.getJSONObject(i));
                }
            }
            return out.toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** a file of the stand-in's data folder (users.json, jobs.json, tags.json, orders.json, feedback.json, server.log) */
    static String file(String name) {
        File f = new File(Backend.dataDir(), name);
        try {
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
