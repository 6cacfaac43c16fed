package com.ixvoro.android.dcapp.do_.int_.provider;

import io.reactivex.Scheduler;

/**
 * The schedulers an activity's requests run on (io) and report back on (ui).
 */
public interface SchedulerProvider {
    /**
     * Scheduler for blocking request work, kept off the thread that draws views.
     */
    Scheduler io();

    Scheduler ui();
}
