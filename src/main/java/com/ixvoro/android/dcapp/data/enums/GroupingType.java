package com.ixvoro.android.dcapp.data.enums;

/**
 * Whether a member joins or quits the shift group.
 */
public enum GroupingType {
    Join,
    Quit
}
