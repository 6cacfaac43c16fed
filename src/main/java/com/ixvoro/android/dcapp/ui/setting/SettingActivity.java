/*
 * Settings screen with a toolbar and two entries: one opens site sync, the other packs the local
 * database and preferences into a zip and uploads it. The upload runs off the main thread through
 * the presenter. Its result returns on the UI scheduler, which dismisses the progress dialog and
 * reports success or the error. Rapid repeated clicks are ignored before either entry is handled.
 */
package com.ixvoro.android.dcapp.ui.setting;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import app.util.DateUtils;
import app.util.FileUtils;

import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.helper.RequestHelper;
import com.ixvoro.android.dcapp.scan.ZipUtil;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;
import com.blankj.utilcode.util.ToastUtils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Callable;

public class SettingActivity extends TitleBarActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private void setupViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("设置");
    }

    private void uploadLocalData() {
        // 打包数据库和SP
        final String zipPath = getExternalFilesDir("dcapp").getAbsolutePath() + "/dcapp.zip";
        final String spPath = getExternalFilesDir("dcapp").getAbsolutePath() + "/com.ixvoro.android.dcapp_preferences.xml";

        showProgress("上传本地数据");

        Disposable disposable = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                File zipFile = new File(zipPath);
                // Any zip left from a previous upload is deleted before the database is zipped
                // into this path.
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                ZipUtil.zipFile(getDatabasePath("dcapp.db").getPath(), zipPath);
                // The preferences file is copied out of the app's shared_prefs directory and added
                // to the zip only if the copy exists. If there is no preferences file, the
                // database is uploaded alone.
                FileUtils.copyFile(getFilesDir().getParent() + "/shared_prefs/com.ixvoro.android.dcapp_preferences.xml", spPath);
                if (new File(spPath).exists()) {
                    new ZipFile(zipPath).addFile(new File(spPath), new ZipParameters());
                }
                return true;
            }
        }).flatMap(new Function<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(Boolean input) {
                // 上传文件，文件名带日期
                String fileName = String.format("%s-%s", RequestHelper.getDeviceId(), DateUtils.formatDate(new Date(), "yyyyMMdd"));
                return getPresenter().uploadFile(fileName, new File(zipPath));
            }
        }).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean response) {
                        // The callbacks stop early when isActivityAlive() returns false, leaving the
                        // progress dialog showing.
                        if (!isActivityAlive()) {
                            return;
                        }

                        dismissProgress();
                        ToastUtils.showShort("上传文件成功");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        if (!isActivityAlive()) {
                            return;
                        }

                        dismissProgress();
                        handleError(error, "上传本地数据失败");
                    }
                });
        // Kept in the base activity's disposable container along with its other subscriptions.
        getDisposable().add(disposable);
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
        // Clicks that arrive too close together are dropped before the switch.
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
