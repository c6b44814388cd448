/*
 * Empty base class with only a public no-argument constructor.
 */
package com.priratra.globallibs.base;

public class BaseEntity {
    public BaseEntity() {
    }
}
