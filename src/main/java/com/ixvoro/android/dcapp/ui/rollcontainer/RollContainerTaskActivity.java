/*
 * Hosts the roll-container task list for one operate type, read from the intent extras. The title
 * reads load when the type is SEAL and unload otherwise, including when no type was passed. A view
 * pager shows two fragments, a new-task page and a processing-tasks page. Both pages receive the
 * same operate type, and the tab layout takes its labels from the pager adapter.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.TitleBar;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;
import com.google.android.material.tabs.TabLayout;

public class RollContainerTaskActivity extends TitleBarActivity {

    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.pager)
    ViewPager mPager;

    /**
     * Stays null when the intent has no extras; the title check then falls to the unload text and
     * both fragments receive null.
     */
    private SealAction operateType;

    /**
     * -1 is used as "no flags", so startWithFlags() skips addFlags().
     */
    public static void start(Activity activity, SealAction operateType) {
        startWithFlags(activity, operateType, -1);
    }

    public static void startWithFlags(Activity activity, SealAction operateType, int flags) {
        Intent intent = new Intent(activity, RollContainerTaskActivity.class);
        intent.putExtra("EXTRA_ROLL_CONTAINER_OPERATE_TYPE", operateType);
        // Callers cannot pass -1 itself as a real flag value, since it is the sentinel.
        if (flags != -1) {
            intent.addFlags(flags);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roll_container_task);
        ButterKnife.bind(this);
        getAppComponent().inject(this);

        Bundle e = getIntent().getExtras();
        if (e != null) {
            operateType = (SealAction) e.getSerializable("EXTRA_ROLL_CONTAINER_OPERATE_TYPE");
        }

        TitleBar titleBar = getTitleBar();
        titleBar.setCenterTextById(operateType == SealAction.SEAL ? R.string.load_roll_container_task : R.string.unload_roll_container_task);
        titleBar.addTextButtonById(R.string.back, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mPager.setAdapter(new TaskPagerAdapter(getSupportFragmentManager()));
        mTabs.setupWithViewPager(mPager);
    }

    /**
     * The page count comes from the titles array, so getCount() returns 2 and getItem() must cover
     * positions 0 and 1.
     */
    public class TaskPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"新建任务", "进行中任务"};

        public TaskPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets the new-task fragment; any other position, in practice 1, gets the
            // processing-tasks fragment.
            if (position == 0) {
                return RollContainerNewTaskFragment.newInstance(operateType);
            } else {
                return RollContainerProcessingTasksFragment.newInstance(operateType);
            }
        }
    }
}
