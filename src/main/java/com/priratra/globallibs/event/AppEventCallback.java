/*
 * Receives one AppEvent message, always on the main thread.
 */
package com.priratra.globallibs.event;

public interface AppEventCallback {
    void handleMessage(EventMessage msg);
}
