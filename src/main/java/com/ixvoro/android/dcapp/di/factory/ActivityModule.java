package com.ixvoro.android.dcapp.di.factory;

import io.reactivex.disposables.CompositeDisposable;
import com.ixvoro.android.dcapp.do_.int_.provider.ConfigProvider;
import com.ixvoro.android.dcapp.do_.int_.provider.ConfigProviderImpl;

public class ActivityModule {
    // The activity is accepted but not kept.
    public ActivityModule(androidx.appcompat.app.AppCompatActivity activity) {

    }

    /**
     * Each call builds a new instance; nothing is cached in this module.
     */
    CompositeDisposable provideCaseProvider() {
        return new CompositeDisposable();
    }

    /**
     * A fresh ConfigProviderImpl is returned per call; scoping, if any, is up to the caller.
     */
    ConfigProvider provideConfigProvider() {
        return new ConfigProviderImpl();
    }

}
