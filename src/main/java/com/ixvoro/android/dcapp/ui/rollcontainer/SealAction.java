/*
 * Two values that choose whether an action seals or unseals.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

public enum SealAction {
    /**
     * 封签
     */
    SEAL,
    /**
     * 解封
     */
    UNSEAL;
}
