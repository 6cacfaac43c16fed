package com.ixvoro.android.dcapp.di.factory;

import case_.do_.case_.do_;
import com.ixvoro.android.dcapp.do_.int_.provider.ConfigProvider;
import com.ixvoro.android.dcapp.do_.int_.provider.ConfigProviderImpl;

public class ActivityModule {
    // The activity is accepted but not kept.
    public ActivityModule(androidx.appcompat.app.for__2 activity) {

    }

    /**
     * Each call builds a new instance; nothing is cached in this module.
     */
    do_ provideCaseProvider() {
        return new do_();
    }

    /**
     * A fresh ConfigProviderImpl is returned per call; scoping, if any, is up to the caller.
     */
    ConfigProvider provideConfigProvider() {
        return new ConfigProviderImpl();
    }

}
