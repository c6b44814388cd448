/*
 * Wraps a MutableLiveData created with a start value, passing through set, background post and
 * lifecycle-bound observe, while the getter refuses to hand back null.
 */
package com.velritec.txtextract.helper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class State<T> {
    private final MutableLiveData<T> state;

    public State(T init) {
        state = new MutableLiveData<T>(init);
    }

    public void setValue(T value) {
        state.setValue(value);
    }

    public void postValue(T value) {
        state.postValue(value);
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        state.observe(owner, observer);
    }

    public T getValue() {
        // Reads throw a RuntimeException instead of returning null, so a null set or posted
        // earlier makes every later getValue call fail until a non-null value replaces it.
        if (state.getValue() == null) {
            throw new RuntimeException("状态为空");
        }
        return state.getValue();
    }
}
