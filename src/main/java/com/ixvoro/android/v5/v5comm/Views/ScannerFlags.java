/*
 * Holds one global on/off flag, marked volatile so a write on one thread is seen by reads on
 * others.
 */
package com.ixvoro.android.v5.v5comm.Views;

public class ScannerFlags {

    public static volatile boolean enabled = false;
}
