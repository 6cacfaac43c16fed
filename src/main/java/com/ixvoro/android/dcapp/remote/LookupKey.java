/*
 * Holds no state: the constructor ignores its type argument.
 */
package com.ixvoro.android.dcapp.remote;

public class LookupKey {
    public LookupKey(String type) {
    }
}
