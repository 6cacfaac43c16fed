package com.ixvoro.android.dcapp.di.component;

import com.ixvoro.android.dcapp.BestApp;
import com.ixvoro.android.dcapp.service2.SyncService;

/**
 * Root component shared by the activity and service injectors.
 */
public interface ApplicationComponent {

    /**
     * Hands out the sync service; the implementation returns one shared
     * instance.
     */
    SyncService syncService();

    void inject(BestApp app);
}
