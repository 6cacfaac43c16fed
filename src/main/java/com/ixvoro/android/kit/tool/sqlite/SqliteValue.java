/*
 * Holds one public, mutable string value and has no behaviour.
 */
package com.ixvoro.android.kit.tool.sqlite;

public class SqliteValue {
    public String value;
}
