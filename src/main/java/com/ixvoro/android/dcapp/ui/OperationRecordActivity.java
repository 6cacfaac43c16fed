/*
 * Sends the user's team details from UserPrefs to the server's daily count call and shows the
 * returned totals as one formatted text. The call starts from onCreate with a loading indicator.
 * This activity is both the context and the status handler, and callStatusChanged ends the loading
 * state either way. On failure the server's message is shown; on success the TeamOperateRecord
 * fields fill the operation_record_format string.
 */
package com.ixvoro.android.dcapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.data.network.base.BestResponse;
import com.ixvoro.android.dcapp.data.network.base.ServiceCallStatusHandlerI;
import com.ixvoro.android.dcapp.data.network.bean.TeamOperateRecord;
import com.ixvoro.android.dcapp.data.network.bean.WorkTeamApp;
import com.ixvoro.android.dcapp.data.old.WorkOrderService;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;

/**
 * 本班作业记录: today's counts of the user's team, as the server computes them
 * (ws/workorder/dc/dailyCount).
 */
public class OperationRecordActivity extends TitleBarActivity implements ServiceCallStatusHandlerI {

    private TextView recordText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OperationRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_record);
        recordText = findViewById(R.id.operation_record_tv);

        getTitleBar().setCenterText(getString(R.string.operation_record_title));
        getTitleBar().addTextButtonById(R.string.back, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WorkTeamApp teamApp = new WorkTeamApp();
        // The team code sent is the user id alias written as a string.
        teamApp.setCode(String.valueOf(UserPrefs.getUserIdAlias()));
        teamApp.setLoginUserId(UserPrefs.getUserId());
        teamApp.setLoginUserName(UserPrefs.getUserName());
        teamApp.setBelongSiteId(UserPrefs.getUserSiteId());
        teamApp.setBelongSiteName(UserPrefs.getUserSiteName());
        showLoading();
        // The activity is passed as both the first and the second argument. "dailyCount" is the
        // tag handed back to callStatusChanged.
        new WorkOrderService().dailyCount(this, this, "dailyCount", teamApp);
    }

    @Override
    public void callStatusChanged(Boolean result, String msg, Object object, String tag) {
        // Dismissed before the result is checked, so the indicator closes on both failure and
        // success.
        dismissProgress();
        // A null result counts as failure, because only Boolean.TRUE passes.
        if (!Boolean.TRUE.equals(result)) {
            showMessage(msg);
            return;
        }
        // The object is cast to a BestResponse carrying a TeamOperateRecord without a type check.
        TeamOperateRecord record = ((BestResponse<TeamOperateRecord>) object).getResponseData();
        // Fills the format's six arguments in order: day, site code, previous or next site name,
        // order count, sub-order count and weight. A null site name is shown as "——".
        recordText.setText(getString(R.string.operation_record_format, record.getOperateDayStr(),
                record.getSiteCode(), record.getPreOrNextSiteName() == null ? "——" : record.getPreOrNextSiteName(),
                record.getTransOrderNum(),
                record.getSubTransOrderNum(), record.getWeightNum()));
    }
}
