/*
 * Shows the locally stored site data version and lets the user refresh site data from the server.
 * The version shown at start comes from the local sync record for SysSite, which is created if
 * absent. A refresh calls the presenter's syncSites off the main thread. On success, it shows the
 * response's max version in the same text view. The refresh button is hidden for offline logins.
 */
package com.ixvoro.android.dcapp.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.binding.SiteSyncBinding;
import com.ixvoro.android.dcapp.cache.SyncDataDbSource;
import com.ixvoro.android.dcapp.data.db.bean.SyncDataInfo;
import com.ixvoro.android.dcapp.data.db.bean.SysSite;
import com.ixvoro.android.dcapp.data.network.bean.DataSync;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;

/**
 * 网点列表-同步页面
 */

public class SiteSyncActivity extends TitleBarActivity {

    /**
     * View binding inflated in onCreate. setupViews reads its toolbar, version text and refresh
     * button, so it must be set first.
     */
    private SiteSyncBinding binding;

    public static void start(SettingActivity activity) {
        Intent intent = new Intent(activity, SiteSyncActivity.class);
        activity.startActivity(intent);
    }

    private void setupViews() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.text_site_sync);

        // 当前版本号
        SyncDataDbSource dbSource = new SyncDataDbSource();
        // Reads or creates the sync record for SysSite, then formats its current version with the
        // place_site_version pattern.
        SyncDataInfo syncDataInfo = dbSource.getOrCreateSyncDataInfo(SysSite.class, this);
        String versionFormat = getString(R.string.place_site_version);
        String currentVersion = String.format(versionFormat, syncDataInfo.getCurrentVersion());

        binding.tvSiteVersion.setText(currentVersion);

        // Hidden for offline logins; the click listener below is still attached but cannot be
        // reached while the button is gone.
        if (UserPrefs.isOfflineLogin()) {
            binding.btnRefresh.setVisibility(View.GONE);
        }

        binding.btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncSiteData();
            }
        });
    }

    private void syncSiteData() {
        showProgress(R.string.tip_loading_site_data);

        long version = 0;
        int pageSize = 0;
        Disposable disposable = getPresenter().syncSites(version, pageSize)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<DataSync<SysSite>>() {
                    @Override
                    public void accept(DataSync<SysSite> response) {
                        // Progress is dismissed first in both outcomes. On success, the version
                        // text is replaced with the response's getMaxVersiong value, using the
                        // same pattern as setupViews.
                        dismissProgress();
                        showMessage(R.string.tip_sync_site_success);

                        String versionFormat = getString(R.string.place_site_version);
                        String currentVersion = String.format(versionFormat, response.getMaxVersiong());
                        binding.tvSiteVersion.setText(currentVersion);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        dismissProgress();

                        String defaultMessage = getString(R.string.tip_sync_site_failed);
                        // handleError receives the sync-failed text as its fallback message.
                        handleError(error, defaultMessage);
                    }
                });
        getDisposable().add(disposable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated before setContentView uses its root, and setupViews runs after
        // both.
        binding = SiteSyncBinding.inflate(getLayoutInflater());
        getAppComponent().inject(this);
        setContentView(binding.getRootView());

        setupViews();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
