/*
 * Inflates activity_site_sync without a parent and binds its toolbar, site-version text and
 * refresh button once, in the private constructor. inflate is the only factory, and the caller
 * attaches getRootView, for example through setContentView.
 */
package com.ixvoro.android.dcapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.dcapp.R;

/**
 * The views of layout activity_site_sync, for SiteSyncActivity.
 */
public final class SiteSyncBinding {
    private final View rootView;

    public final Toolbar toolbar;

    public final TextView tvSiteVersion;

    public final Button btnRefresh;

    /**
     * Any id missing from the layout leaves the matching field null.
     */
    private SiteSyncBinding(View rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        tvSiteVersion = rootView.findViewById(R.id.tvSiteVersion);
        btnRefresh = rootView.findViewById(R.id.btnRefresh);
    }

    public static SiteSyncBinding inflate(LayoutInflater inflater) {
        return new SiteSyncBinding(inflater.inflate(R.layout.activity_site_sync, null, false));
    }

    public View getRootView() {
        return rootView;
    }
}
