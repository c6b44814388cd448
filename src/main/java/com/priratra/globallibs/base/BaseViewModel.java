/*
 * Ties AppEvent listeners to a view model's lifetime: each addListener call records the event code
 * and callback pair and registers it with the AppEvent singleton, and onCleared unregisters every
 * recorded pair before the view model goes away.
 */
package com.priratra.globallibs.base;

import androidx.lifecycle.ViewModel;

import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.event.AppEventCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewModel extends ViewModel {
    private final List<Object[]> eventListeners = new ArrayList<>();

    /** listens to an AppEvent until the view model is cleared */
    public void addListener(int what, AppEventCallback cb) {
        eventListeners.add(new Object[]{what, cb});
        AppEvent.getInstance().addListener(what, cb);
    }

    @Override
    protected void onCleared() {
        for (Object[] l : eventListeners) {
            AppEvent.getInstance().removeListener((Integer) l[0], (AppEventCallback) l[1]);
        }
        eventListeners.clear();
        super.onCleared();
    }
}
