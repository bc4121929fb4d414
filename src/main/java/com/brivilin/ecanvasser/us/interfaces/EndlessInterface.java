/*
 * A read/write loading flag that callers set and check around a load.
 */
package com.brivilin.ecanvasser.us.interfaces;

public interface EndlessInterface {
    boolean isLoading();
    void setLoading(boolean loading);
}
