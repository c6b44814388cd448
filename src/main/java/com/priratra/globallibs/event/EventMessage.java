/*
 * Immutable event payload: an id that selects listeners, two int arguments and an object.
 * AppEvent's send overloads leave any of these not given at 0 or null.
 */
package com.priratra.globallibs.event;

public class EventMessage {
    private final int what;
    private final int arg1;
    private final int arg2;
    private final Object object;

    public EventMessage(int what, int arg1, int arg2, Object object) {
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.object = object;
    }

    public int getWhat() {
        return what;
    }

    public int getArg1() {
        return arg1;
    }

    public int getArg2() {
        return arg2;
    }

    public Object getObject() {
        return object;
    }
}
