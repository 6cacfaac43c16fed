package com.ixvoro.android.dcapp.di.component;

import com.ixvoro.android.dcapp.ui.LoginActivity;
import com.ixvoro.android.dcapp.ui.MainActivity;
import com.ixvoro.android.dcapp.ui.noorder.NoOrderInfoInputActivity;
import com.ixvoro.android.dcapp.ui.noorder.NoOrderScanActivity;
import com.ixvoro.android.dcapp.ui.noorder.SoJiaoInfoInputActivity;
import com.ixvoro.android.dcapp.ui.setting.SettingActivity;
import com.ixvoro.android.dcapp.ui.setting.SiteSyncActivity;
import com.ixvoro.android.dcapp.ui.workorder.TransOrderScanDetailActivity;
import com.ixvoro.android.dcapp.ui.workorder.WorkOrderDetailActivity;
import com.ixvoro.android.dcapp.ui.workorder.WorkOrderScanActivity;
import com.ixvoro.android.dcapp.ui.workorder.WorkOrdersActivity;

/**
 * One member-injection entry point per activity type; each implementation fills the fields
 * declared on the shared activity base before the activity uses them.
 */
public interface ActivityInjector {

    /**
     * Callers pass the activity itself; the call returns nothing, so effects show up only as
     * fields set on the argument.
     */
    void injectLoginActivity(LoginActivity activity);

    void injectMainActivity(MainActivity activity);

    void injectNoOrderInfoInputActivity(NoOrderInfoInputActivity activity);

    void injectNoOrderScanActivity(NoOrderScanActivity activity);

    void injectSoJiaoInfoInputActivity(SoJiaoInfoInputActivity activity);

    void injectSettingActivity(SettingActivity activity);

    void injectSiteSyncActivity(SiteSyncActivity activity);

    void injectTransOrderScanDetailActivity(TransOrderScanDetailActivity activity);

    void injectWorkOrderDetailActivity(WorkOrderDetailActivity activity);

    void injectWorkOrderScanActivity(WorkOrderScanActivity activity);

    void injectWorkOrdersActivity(WorkOrdersActivity activity);
}
