/*
 * Public-field holder for one row's data type, title, primary flag and value.
 */
package com.amitshekhar.model;

public class RowDataRequest {

    public String dataType;
    public String title;
    public boolean isPrimary;
    public String value;
}
