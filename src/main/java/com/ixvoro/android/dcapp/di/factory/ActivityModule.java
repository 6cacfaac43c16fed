package com.ixvoro.android.dcapp.di.factory;

import io.reactivex.disposables.CompositeDisposable;
import com.ixvoro.android.dcapp.do_.int_.provider.SchedulerProvider;
import com.ixvoro.android.dcapp.do_.int_.provider.SchedulerProviderImpl;

public class ActivityModule {
    // The activity is accepted but not kept.
    public ActivityModule(androidx.appcompat.app.AppCompatActivity activity) {

    }

    /**
     * Each call builds a new instance; nothing is cached in this module.
     */
    CompositeDisposable provideDisposable() {
        return new CompositeDisposable();
    }

    /**
     * A fresh SchedulerProviderImpl is returned per call; scoping, if any, is up to the caller.
     */
    SchedulerProvider provideSchedulerProvider() {
        return new SchedulerProviderImpl();
    }

}
