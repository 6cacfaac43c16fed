/*
 * Login state, which can be rebuilt from its stored ordinal.
 */
package com.ixvoro.android.dcapp.data.enums;

public enum LoginMode {

    /**
     * 在线登陆
     */
    ONLINE_LOGIN,
    /**
     * 离线登陆
     */
    OFFLINE_LOGIN,
    /**
     * 退出登陆
     */
    LOGOUT;

    /**
     * Matches by ordinal, so reordering the constants changes which stored int maps to which mode.
     * Any unmatched value, e.g. -1 or 3, yields ONLINE_LOGIN.
     */
    public static LoginMode valueOf(int value) {
        for (LoginMode loginMode :
                values()) {
            if (loginMode.ordinal() == value) {
                return loginMode;
            }

        }
        return ONLINE_LOGIN;
    }

}
