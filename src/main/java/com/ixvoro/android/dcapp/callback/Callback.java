/*
 * Single-method callback that delivers one result of type T.
 */
package com.ixvoro.android.dcapp.callback;

public interface Callback<T> {
    void onResult(T result);
}
