/*
 * Single-method click callback carrying a boxed Integer id, which may be null.
 */
package com.velritec.txtextract.listener;

public interface IdGroupsListener {
    void onClick(Integer id);
}
