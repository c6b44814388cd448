/*
 * Dispatches integer-keyed events to registered callbacks. Registration and removal lock the
 * instance. send posts a task to the main looper; when that task runs, it copies the current
 * listener list under the same lock and calls each callback outside it, in registration order.
 */
package com.priratra.globallibs.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App-wide event bus. Listeners are called on the main thread, whatever thread sends.
 * Ids: 100 app inited, 103 login state / user info changed, 105 auth error, 20001 Google purchase,
 * 23003 progress restart, 30001.. app UI events.
 */
public class AppEvent {
    private static AppEvent _instance;
    private final HashMap<Integer, List<AppEventCallback>> listeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AppEvent getInstance() {
        if (_instance == null) {
            _instance = new AppEvent();
        }
        return _instance;
    }

    /**
     * A callback already registered for this id is not added again, so it runs once per event.
     */
    public synchronized void addListener(int what, AppEventCallback cb) {
        List<AppEventCallback> list = listeners.get(what);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(what, list);
        }
        if (!list.contains(cb)) {
            list.add(cb);
        }
    }

    public synchronized void removeListener(int what, AppEventCallback cb) {
        List<AppEventCallback> list = listeners.get(what);
        if (list != null) {
            list.remove(cb);
        }
    }

    /**
     * Returns at once, and callbacks run later on the main thread even when send is called from
     * it. Only listeners registered at the moment the task runs receive the event.
     */
    public void send(int what) {
        send(new EventMessage(what, 0, 0, null));
    }

    public void send(int what, int arg1) {
        send(new EventMessage(what, arg1, 0, null));
    }

    public void send(int what, int arg1, int arg2) {
        send(new EventMessage(what, arg1, arg2, null));
    }

    public void send(int what, Object obj) {
        send(new EventMessage(what, 0, 0, obj));
    }

    private void send(EventMessage msg) {
        handler.post(() -> {
            List<AppEventCallback> list;
            synchronized (this) {
                List<AppEventCallback> l = listeners.get(msg.getWhat());
                if (l == null) {
                    return;
                }
                // The copy lets a callback add or remove listeners during dispatch without a
                // ConcurrentModificationException, and callbacks run without holding the lock.
                list = new ArrayList<>(l);
            }
            for (AppEventCallback cb : list) {
                cb.handleMessage(msg);
            }
        });
    }
}
