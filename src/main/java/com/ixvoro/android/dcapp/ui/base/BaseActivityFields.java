/*
 * Static setters that let other code fill the package-private disposable, scheduler provider and
 * presenter fields of a BaseActivity. Each one only assigns the given value, null included, and
 * none of them checks the order of calls.
 */
package com.ixvoro.android.dcapp.ui.base;

import com.ixvoro.android.dcapp.do_.int_.provider.SchedulerProvider;
import com.ixvoro.android.dcapp.service2.SyncService;

import io.reactivex.disposables.CompositeDisposable;

public final class BaseActivityFields {
    public static void setDisposable(BaseActivity object, CompositeDisposable disposable) {
        object.disposable = disposable;
    }

    public static void setSchedulerProvider(BaseActivity object, SchedulerProvider schedulerProvider) {
        object.schedulerProvider = schedulerProvider;
    }

    public static void setPresenter(BaseActivity object, SyncService presenter) {
        object.presenter = presenter;
    }


}
