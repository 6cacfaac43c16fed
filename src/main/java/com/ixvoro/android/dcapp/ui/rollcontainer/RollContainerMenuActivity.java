/*
 * Menu screen with two buttons, load and unload, that open RollContainerTaskActivity with
 * SealAction.SEAL or SealAction.UNSEAL. Before either opens, onViewClicked checks that a
 * distribution work time is stored. When UserPrefs.isCenter110Site returns true, it also checks
 * that the current user has at least one member in that shift. If a check fails it shows a toast,
 * and in the member case it opens MemberManagerActivity instead. onCreate must bind the views and
 * create memberChecker before any click reaches these checks.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.TitleBar;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.data.network.bean.DistributionWorkTime;
import com.ixvoro.android.dcapp.cache.MemberDao;
import com.ixvoro.android.dcapp.ui.MemberManagerActivity;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;

/**
 * 滚筒笼作业页面
 */
public class RollContainerMenuActivity extends TitleBarActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RollContainerMenuActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Created in onCreate; queried only when needsMemberCheck returns true.
     */
    private MemberDao memberChecker;

    /**
     * Decides whether the shift member count is checked before a task screen opens.
     */
    boolean needsMemberCheck() {
        return UserPrefs.isCenter110Site();
    }

    @OnClick({
            R.id.load_roll_container_btn,
            R.id.unload_roll_container_btn
    })
    public void onViewClicked(View view) {
        // The first switch only guards. Both buttons share the same preconditions, and any failed
        // check returns before the second switch starts a task.
        switch (view.getId()) {
            case R.id.load_roll_container_btn:
            case R.id.unload_roll_container_btn: {
                DistributionWorkTime workTime = UserPrefs.getDistributionWorkTime();
                if (workTime == null) {
                    ToastUtil.showToastCompat("分拨作业时间有误", getActivity());
                    return;
                }
                // Because of short-circuit evaluation, countMembersInShift is queried only where
                // the check applies; a count of 0 blocks the task and sends the user to add
                // members.
                if (needsMemberCheck() && memberChecker.countMembersInShift(UserPrefs.getUserId(), workTime) < 1) {
                    ToastUtil.showToast(activity, R.string.add_member_first);
                    MemberManagerActivity.start(activity);
                    return;
                }
                break;
            }
        }

        // Reached only after the guards pass; the button id picks the seal direction for the task
        // screen.
        switch (view.getId()) {
            case R.id.load_roll_container_btn:
                RollContainerTaskActivity.start(this, SealAction.SEAL);
                break;
            case R.id.unload_roll_container_btn:
                RollContainerTaskActivity.start(this, SealAction.UNSEAL);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roll_container_menu);
        ButterKnife.bind(this);
        // Injection runs after view binding and before memberChecker is created, all within
        // onCreate, so every field is ready before the first click.
        getAppComponent().inject(this);
        memberChecker = new MemberDao(activity);

        final TitleBar titleBar = getTitleBar();
        titleBar.setCenterTextById(R.string.roll_container_task);
        // Adds a text back button to the title bar that acts like the system back key.
        titleBar.addTextButtonById(R.string.back, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
