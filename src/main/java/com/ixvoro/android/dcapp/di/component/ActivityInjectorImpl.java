/*
 * Builds a per-activity injector from an activity module and the application component, then fills
 * an activity's base fields from those two sources. The sync service comes from the application
 * component, and the scheduler provider and disposable come from the activity module through their
 * factories. The builder must receive both sources before build is called.
 */
package com.ixvoro.android.dcapp.di.component;

import com.ixvoro.android.dcapp.di.factory.ActivityModule;
import com.ixvoro.android.dcapp.di.factory.DisposableFactory;
import com.ixvoro.android.dcapp.di.factory.SchedulerProviderFactory;
import com.ixvoro.android.dcapp.service2.SyncService;
import com.ixvoro.android.dcapp.ui.base.BaseActivity;
import com.ixvoro.android.dcapp.ui.base.BaseActivityFields;

import dagger.internal.Preconditions;

/**
 * The inject method sets three base fields in a fixed order: sync service, session manager,
 * disposable.
 */
public final class ActivityInjectorImpl implements ActivityInjector {
  private final ApplicationComponent applicationComponent;

  private final ActivityModule activityModule;

  private ActivityInjectorImpl(ActivityModule activityModule, ApplicationComponent applicationComponent) {
    this.applicationComponent = applicationComponent;
    this.activityModule = activityModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Asks the application component for the sync service on every call and stores it through
   * setPresenter. A null result fails with NullPointerException here, before the activity can use
   * an empty field.
   */
  private BaseActivity injectMembers(BaseActivity activity) {
    SyncService syncService = applicationComponent.syncService();
    Preconditions.checkNotNull(syncService, "Cannot return null from a non-@Nullable component method");
    BaseActivityFields.setPresenter(activity, syncService);
    // The scheduler provider and the disposable are obtained from the module through static
    // factory methods on each injection.
    BaseActivityFields.setSchedulerProvider(activity, SchedulerProviderFactory.provideSchedulerProvider(activityModule));
    BaseActivityFields.setDisposable(activity, DisposableFactory.provideDisposable(activityModule));
    return activity;
  }

  @Override
  public void inject(BaseActivity activity) {
    injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public ActivityInjector build() {
      // Throws IllegalStateException if either setter was never called. The setters themselves
      // reject null with NullPointerException, so a half-configured builder never yields an
      // injector.
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new ActivityInjectorImpl(activityModule, applicationComponent);
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }
  }
}
