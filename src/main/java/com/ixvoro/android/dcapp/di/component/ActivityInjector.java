package com.ixvoro.android.dcapp.di.component;

import com.ixvoro.android.dcapp.ui.base.BaseActivity;

/**
 * Member injection for every activity; it fills the fields declared on the shared activity base
 * before the activity uses them.
 */
public interface ActivityInjector {

    /**
     * Callers pass the activity itself; the call returns nothing, so effects show up only as
     * fields set on the argument.
     */
    void inject(BaseActivity activity);
}
