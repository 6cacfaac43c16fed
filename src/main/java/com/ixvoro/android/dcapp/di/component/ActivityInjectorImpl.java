package com.ixvoro.android.dcapp.di.component;

import com.ixvoro.android.dcapp.di.factory.ActivityModule;
import com.ixvoro.android.dcapp.di.factory.DisposableFactory;
import com.ixvoro.android.dcapp.di.factory.SessionManagerFactory;
import com.ixvoro.android.dcapp.service2.SyncService;
import com.ixvoro.android.dcapp.ui.LoginActivity;
import com.ixvoro.android.dcapp.ui.MainActivity;
import com.ixvoro.android.dcapp.ui.base.BaseActivityFields;
import com.ixvoro.android.dcapp.ui.noorder.NoOrderInfoInputActivity;
import com.ixvoro.android.dcapp.ui.noorder.NoOrderScanActivity;
import com.ixvoro.android.dcapp.ui.noorder.SoJiaoInfoInputActivity;
import com.ixvoro.android.dcapp.ui.setting.SettingActivity;
import com.ixvoro.android.dcapp.ui.setting.SiteSyncActivity;
import com.ixvoro.android.dcapp.ui.workorder.TransOrderScanDetailActivity;
import com.ixvoro.android.dcapp.ui.workorder.WorkOrderDetailActivity;
import com.ixvoro.android.dcapp.ui.workorder.WorkOrderScanActivity;
import com.ixvoro.android.dcapp.ui.workorder.WorkOrdersActivity;

import dagger.internal.Preconditions;

/**
 * Each inject method sets three base fields in a fixed order: sync service, session manager,
 * disposable. Activities added to the interface need a matching private method here with the same
 * three steps.
 */
public final class ActivityInjectorImpl implements ActivityInjector {
  private final ApplicationComponent applicationComponent;

  private final ActivityModule activityModule;

  /**
   * Private so instances come only from the builder, which has already rejected a missing module
   * or component.
   */
  private ActivityInjectorImpl(ActivityModule activityModule, ApplicationComponent applicationComponent) {
    this.applicationComponent = applicationComponent;
    this.activityModule = activityModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The sync service comes from the application component and is the same instance on every call,
   * while the session manager and disposable are produced from the activity module on each call.
   */
  private LoginActivity injectLoginActivityMembers(LoginActivity activity) {
    SyncService syncService = applicationComponent.activityComponentProvider();
    // A null from the component is turned into an immediate NullPointerException here rather than
    // leaving the activity with a null field.
    Preconditions.checkNotNull(syncService, "Cannot return null from a non-@Nullable component method");
    BaseActivityFields.injectSyncService(activity, syncService);
    // Runs only after the sync service is in place, so a null service stops injection before any
    // other field is set.
    BaseActivityFields.injectSessionManager(activity, SessionManagerFactory.sessionManager(activityModule));
    BaseActivityFields.injectDisposable(activity, DisposableFactory.disposable(activityModule));
    return activity;
  }

  private MainActivity injectMainActivityMembers(MainActivity activity) {
    SyncService syncService = applicationComponent.activityComponentProvider();
    Preconditions.checkNotNull(syncService, "Cannot return null from a non-@Nullable component method");
    BaseActivityFields.injectSyncService(activity, syncService);
    BaseActivityFields.injectSessionManager(activity, SessionManagerFactory.sessionManager(activityModule));
    BaseActivityFields.injectDisposable(activity, DisposableFactory.disposable(activityModule));
    return activity;
  }

  private NoOrderInfoInputActivity injectNoOrderInfoInputActivityMembers(NoOrderInfoInputActivity activity) {
    SyncService syncService = applicationComponent.activityComponentProvider();
    Preconditions.checkNotNull(syncService, "Cannot return null from a non-@Nullable component method");
    BaseActivityFields.injectSyncService(activity, syncService);
    BaseActivityFields.injectSessionManager(activity, SessionManagerFactory.sessionManager(activityModule));
    BaseActivityFields.injectDisposable(activity, DisposableFactory.disposable(activityModule));
    return activity;
  }

  private NoOrderScanActivity injectNoOrderScanActivityMembers(NoOrderScanActivity activity) {
    SyncService syncService = applicationComponent.activityComponentProvider();
    Preconditions.checkNotNull(syncService, "Cannot return null from a non-@Nullable component method");
    BaseActivityFields.injectSyncService(activity, syncService);
    BaseActivityFields.injectSessionManager(activity, SessionManagerFactory.sessionManager(activityModule));
    BaseActivityFields.injectDisposable(activity, DisposableFactory.disposable(activityModule));
    return activity;
  }

  private SoJiaoInfoInputActivity injectSoJiaoInfoInputActivityMembers(SoJiaoInfoInputActivity activity) {
    SyncService syncService = applicationComponent.activityComponentProvider();
    Preconditions.checkNotNull(syncService, "Cannot return null from a non-@Nullable component method");
    BaseActivityFields.injectSyncService(activity, syncService);
    BaseActivityFields.injectSessionManager(activity, SessionManagerFactory.sessionManager(activityModule));
    BaseActivityFields.injectDisposable(activity, DisposableFactory.disposable(activityModule));
    return activity;
  }

  private SettingActivity injectSettingActivityMembers(SettingActivity activity) {
    SyncService syncService = applicationComponent.activityComponentProvider();
    Preconditions.checkNotNull(syncService, "Cannot return null from a non-@Nullable component method");
    BaseActivityFields.injectSyncService(activity, syncService);
    BaseActivityFields.injectSessionManager(activity, SessionManagerFactory.sessionManager(activityModule));
    BaseActivityFields.injectDisposable(activity, DisposableFactory.disposable(activityModule));
    return activity;
  }

  private SiteSyncActivity injectSiteSyncActivityMembers(SiteSyncActivity activity) {
    SyncService syncService = applicationComponent.activityComponentProvider();
    Preconditions.checkNotNull(syncService, "Cannot return null from a non-@Nullable component method");
    BaseActivityFields.injectSyncService(activity, syncService);
    BaseActivityFields.injectSessionManager(activity, SessionManagerFactory.sessionManager(activityModule));
    BaseActivityFields.injectDisposable(activity, DisposableFactory.disposable(activityModule));
    return activity;
  }

  private TransOrderScanDetailActivity injectTransOrderScanDetailActivityMembers(TransOrderScanDetailActivity activity) {
    SyncService syncService = applicationComponent.activityComponentProvider();
    Preconditions.checkNotNull(syncService, "Cannot return null from a non-@Nullable component method");
    BaseActivityFields.injectSyncService(activity, syncService);
    BaseActivityFields.injectSessionManager(activity, SessionManagerFactory.sessionManager(activityModule));
    BaseActivityFields.injectDisposable(activity, DisposableFactory.disposable(activityModule));
    return activity;
  }

  private WorkOrderDetailActivity injectWorkOrderDetailActivityMembers(WorkOrderDetailActivity activity) {
    SyncService syncService = applicationComponent.activityComponentProvider();
    Preconditions.checkNotNull(syncService, "Cannot return null from a non-@Nullable component method");
    BaseActivityFields.injectSyncService(activity, syncService);
    BaseActivityFields.injectSessionManager(activity, SessionManagerFactory.sessionManager(activityModule));
    BaseActivityFields.injectDisposable(activity, DisposableFactory.disposable(activityModule));
    return activity;
  }

  private WorkOrderScanActivity injectWorkOrderScanActivityMembers(WorkOrderScanActivity activity) {
    SyncService syncService = applicationComponent.activityComponentProvider();
    Preconditions.checkNotNull(syncService, "Cannot return null from a non-@Nullable component method");
    BaseActivityFields.injectSyncService(activity, syncService);
    BaseActivityFields.injectSessionManager(activity, SessionManagerFactory.sessionManager(activityModule));
    BaseActivityFields.injectDisposable(activity, DisposableFactory.disposable(activityModule));
    return activity;
  }

  private WorkOrdersActivity injectWorkOrdersActivityMembers(WorkOrdersActivity activity) {
    SyncService syncService = applicationComponent.activityComponentProvider();
    Preconditions.checkNotNull(syncService, "Cannot return null from a non-@Nullable component method");
    BaseActivityFields.injectSyncService(activity, syncService);
    BaseActivityFields.injectSessionManager(activity, SessionManagerFactory.sessionManager(activityModule));
    BaseActivityFields.injectDisposable(activity, DisposableFactory.disposable(activityModule));
    return activity;
  }

  /**
   * Public entry points delegate to the private helpers and drop their return value; the helpers
   * return the same instance they were given.
   */
  @Override
  public void injectLoginActivity(LoginActivity activity) {
    injectLoginActivityMembers(activity);
  }

  @Override
  public void injectMainActivity(MainActivity activity) {
    injectMainActivityMembers(activity);
  }

  @Override
  public void injectNoOrderInfoInputActivity(NoOrderInfoInputActivity activity) {
    injectNoOrderInfoInputActivityMembers(activity);
  }

  @Override
  public void injectNoOrderScanActivity(NoOrderScanActivity activity) {
    injectNoOrderScanActivityMembers(activity);
  }

  @Override
  public void injectSoJiaoInfoInputActivity(SoJiaoInfoInputActivity activity) {
    injectSoJiaoInfoInputActivityMembers(activity);
  }

  @Override
  public void injectSettingActivity(SettingActivity activity) {
    injectSettingActivityMembers(activity);
  }

  @Override
  public void injectSiteSyncActivity(SiteSyncActivity activity) {
    injectSiteSyncActivityMembers(activity);
  }

  @Override
  public void injectTransOrderScanDetailActivity(TransOrderScanDetailActivity activity) {
    injectTransOrderScanDetailActivityMembers(activity);
  }

  @Override
  public void injectWorkOrderDetailActivity(WorkOrderDetailActivity activity) {
    injectWorkOrderDetailActivityMembers(activity);
  }

  @Override
  public void injectWorkOrderScanActivity(WorkOrderScanActivity activity) {
    injectWorkOrderScanActivityMembers(activity);
  }

  @Override
  public void injectWorkOrdersActivity(WorkOrdersActivity activity) {
    injectWorkOrdersActivityMembers(activity);
  }

  /**
   * Both setters must be called before build; order between them does not matter.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException naming the missing class when either dependency was never
     * set.
     */
    public ActivityInjector build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new ActivityInjectorImpl(activityModule, applicationComponent);
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // A null argument fails here at the setter, not later at build.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }
  }
}
