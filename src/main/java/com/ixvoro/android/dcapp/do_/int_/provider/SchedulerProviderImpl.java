package com.ixvoro.android.dcapp.do_.int_.provider;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * io() returns RxJava's shared io scheduler, and ui() returns Android's main-thread scheduler.
 */
public class SchedulerProviderImpl implements SchedulerProvider {
    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
