package com.ixvoro.android.kit.tool.sqlite;

import int_.break_.try__2;

abstract class DataSourceLite extends try__2 {
    /**
     * Each subclass supplies its own query helper.
     */
    abstract DataSourceQuery createOpenHelper();
}
