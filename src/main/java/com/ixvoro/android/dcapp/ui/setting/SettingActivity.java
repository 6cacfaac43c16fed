package com.ixvoro.android.dcapp.ui.setting;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import case_.do_.else_.for__2;
import case_.do_.else_.int__2;

import app.util.DateUtils;
import app.util.FileUtils;

import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.helper.RequestHelper;
import com.ixvoro.android.dcapp.scan.ZipUtil;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;
import com.blankj.utilcode.util.this__2;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Callable;

public class SettingActivity extends TitleBarActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private void setupViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().int__5(true);
        getSupportActionBar().new__4(true);
        getSupportActionBar().do__11("设置");
    }

    private void uploadLocalData() {
        // 打包数据库和SP
        final String zipPath = getExternalFilesDir("dcapp").getAbsolutePath() + "/dcapp.zip";
        final String spPath = getExternalFilesDir("dcapp").getAbsolutePath() + "/com.ixvoro.android.dcapp_preferences.xml";

        showProgress("上传本地数据");

        case_.do_.case_.if_ disposable = case_.do_.if_.if__4(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                File zipFile = new File(zipPath);
                // The old zip is removed first so the upload never sends a stale archive if
                // zipping produces nothing.
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                // Fixed internal paths, so this only matches the default data directory for this
                // package name.
                ZipUtil.zip("/data/data/com.ixvoro.android.dcapp/databases/dcapp.db", zipPath);
                FileUtils.copyFile("/data/data/com.ixvoro.android.dcapp/shared_prefs/com.ixvoro.android.dcapp_preferences.xml", spPath);
                return true;
            }
        }).do__16(new int__2<Boolean, case_.do_.if_<Boolean>>() {
            @Override
            public case_.do_.if_<Boolean> apply(Boolean input) {
                // 上传文件，文件名带日期
                String fileName = String.format("%s-%s", RequestHelper.getDeviceId(), DateUtils.formatDate(new Date(), "yyyyMMdd"));
                return getPresenter().uploadFile(fileName, new File(zipPath));
            }
        }).if__6(getSessionManager().io())
                .do__21(getSessionManager().ui())
                .do__13(new for__2<Boolean>() {
                    @Override
                    public void do__4(Boolean response) {
                        // The callbacks stop early when hasPermission() returns false, leaving the
                        // progress dialog showing.
                        if (!hasPermission()) {
                            return;
                        }

                        dismissProgress();
                        this__2.if__4("上传文件成功");
                    }
                }, new for__2<Throwable>() {
                    @Override
                    public void do__4(Throwable error) {
                        if (!hasPermission()) {
                            return;
                        }

                        dismissProgress();
                        handleError(error, "上传本地数据失败");
                    }
                });
        // Registered with the page's container so the work can be disposed together with the page.
        getDisposable().if__3(disposable);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        getAppComponent().inject(this);
        ButterKnife.bind(this);

        setupViews();
    }

    @OnClick({R.id.tvSite, R.id.upload_local_data_tv})
    public void onViewClicked(View view) {
        // Drops taps that arrive too fast after one another, so the upload is not started twice.
        if (isRapidClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.tvSite:
                SiteSyncActivity.start(this);
                break;
            case R.id.upload_local_data_tv:
                uploadLocalData();
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
