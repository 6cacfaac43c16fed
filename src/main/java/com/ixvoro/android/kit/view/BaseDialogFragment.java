/*
 * Hosts a fragment either as a dialog through AppDialog or as the whole content of a host
 * activity. Each instance goes into a static map under a random UUID, and BestActivity finds it
 * there through the intent extra. In activity mode BestActivity calls attachActivity before its
 * own onCreate and attachToActivity after it. Activity results and permission results come back as
 * integer request codes mapped to ResultCallback entries. Whether a save was recorded decides, at
 * onDestroy, if the instance and its callbacks are dropped.
 */
package com.ixvoro.android.kit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.res.StringIds;
import app.kit.common.core.Themes;
import app.util2.BaseUtil;
import androidx.core.util.Pair;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.Callable;

public class BaseDialogFragment extends AppCompatDialogFragment {

  public interface ResultCallback<T> {
    void onResult(T result);
  }

  private static final HashMap<String, BaseDialogFragment> activities = new HashMap<>();
  // Live instances by UUID, so a host activity can find its fragment through the intent extra.
  private static final LinkedHashMap<String, BaseDialogFragment> instances = new LinkedHashMap<>();
  /**
   * The key under which the constructor registers this instance in instances. fromActivity reads
   * it back from the host's intent.
   */
  private final String uuid = UUID.randomUUID().toString();
  private final MutableLiveData<Object> keepScreenData = new MutableLiveData<>();
  private final HashMap<Integer, ResultCallback<?>> callbacks = new HashMap<>();
  /**
   * Non-null only between onSaveInstanceState and the next onResume or onActivityCreated.
   * onDestroy reads it to tell a destroy that follows a save from one that does not.
   */
  private Bundle savedState;
  private int layoutId;
  private boolean activityAttached;
  /**
   * Default window for shouldDebounce: a second click less than 300 ms after the previous one is
   * ignored.
   */
  private int debounceMillis = 300;
  private long lastClickTime;

  public BaseDialogFragment() {
    instances.put(uuid, this);
  }


  @Nullable
  static BaseDialogFragment fromActivity(Activity activity) {
    // A null activity, a missing intent or a missing extra all yield null. In that case
    // BestActivity tries LogFragment and then finishes.
    return activity != null && activity.getIntent() != null ? instances.get(activity.getIntent().getStringExtra("best_fragment_uuid")) : null;
  }


  @LayoutRes
  protected int getLayoutId() {
    return layoutId;
  }

  protected void onAfterActivityCreated() {
  }


  protected boolean isStarted() {
    return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
  }


  protected <V> LiveData<V> executeAsync(Callable<V> task) {
    return getKitComponent().getTaskRunner().runAsync(task);
  }

  public BaseDialogFragment showFragment(final FragmentManager fm) {
    try {
      if (fm.isDestroyed()) {
        logMessage("Can't access AppView from onDestroy");
      } else if (getTag() != null || isAdded()) {
        logMessage("this Fragment already added");
      } else {
        // Theme 0 means no style was chosen, so the default no-title kit dialog style is applied
        // before the first show.
        if (getTheme() == 0) {
          setStyle(STYLE_NO_TITLE, Themes.BestKitDialog);
        }
        show(fm, getClass().getCanonicalName());
      }
    } catch (Exception e) {

      // Falls back to adding the fragment through a plain transaction.
      getKitComponent().callSafely(new Callable<Boolean>() {
        @Override
        public Boolean call() {
          // commitAllowingStateLoss lets the add go through even after the manager has saved its
          // state, where a plain commit would throw.
          fm.beginTransaction().add(asFragment(), asFragment().getClass().getCanonicalName()).commitAllowingStateLoss();

          return true;
        }
      });

    }
    return this;
  }

  public BaseDialogFragment showInActivity(Activity activity) {
    try {
      if (activity instanceof FragmentActivity) {
        final FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        showFragment(fm);
      } else {
        logMessage("The activity must be FragmentActivity");
      }
    } catch (Exception e) {
      logError(e);
    }
    return this;
  }


  /**
   * In dialog mode this dismisses the dialog. In activity mode it finishes the host instead. Any
   * exception is swallowed, so it can be called at any lifecycle point.
   */
  public void closeSafely() {
    try {
      if (getShowsDialog()) {
        dismissAllowingStateLoss();
      } else if (getActivity() != null) {
        getActivity().finish();
      }
    } catch (Exception ignore) {
    }
  }

  /**
   * A request code that is already stored is overwritten by the new callback.
   */
  protected <V> void putCallback(int requestCode, ResultCallback<V> callback) {
    synchronized (callbacks) {
      try {
        callbacks.put(requestCode, callback);
      } catch (Exception e) {
        logError(e);
      }
    }
  }

  @SuppressWarnings("unchecked")
  protected <V> void dispatchCallback(int requestCode, V data) {
    synchronized (callbacks) {
      if (!callbacks.isEmpty()) {
        try {
          // The callback stays registered after it runs. Entries are removed only by the clear in
          // onDestroy.
          ResultCallback callback = callbacks.get(requestCode);
          if (callback != null) {
            callback.onResult(data);
          }
        } catch (Exception e) {
          logError(e);
        }
      }
    }
  }

  void attachActivity(Activity hostActivity) {
    // The flag makes onCreate turn on the home-as-up arrow. The host theme is applied here, before
    // the host's own super.onCreate, so the window is built with it.
    activityAttached = true;
    applyTheme(hostActivity);
  }

  void attachToActivity(AppCompatActivity activity) {
    if (activity != null) {
      FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
      // Replaces the activity's root content with this fragment, tagged with its class name, so
      // the fragment fills the whole screen.
      transaction.replace(android.R.id.content, this, getClass().getCanonicalName());
      transaction.commit();
    }
  }

  protected void onNewIntentReceived(Intent intent) {
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (data != null) {
      // The raw code is copied into the data intent. The callback gets a Pair of a success flag
      // and that intent: for example RESULT_OK gives (true, data), and RESULT_CANCELED gives
      // (false, data), where data may be null.
      data.putExtra("result_code", resultCode);
    }
    dispatchCallback(requestCode, Pair.create(resultCode == Activity.RESULT_OK, data));
  }


  protected void startActivityForCallback(Intent intent, ResultCallback<Pair<Boolean, Intent>> callback) {
    try {
      // The request code is the current number of stored callbacks. With two entries held, this
      // request uses code 2.
      int rc = callbacks.size();
      putCallback(rc, callback);
      startActivityForResult(intent, rc);
    } catch (Exception e) {
      logError(e);
    }
  }

  protected boolean isRapidClick(int intervalMillis) {
    long currentTime = System.currentTimeMillis();
    // lastClickTime is updated even for a rejected click, so each tap restarts the window. With
    // 300 ms, taps at 0, 200 and 400 ms pass only the first. The field starts at 0, so the very
    // first tap always passes.
    boolean rapidClick = Math.abs(currentTime - lastClickTime) < intervalMillis;
    lastClickTime = currentTime;
    return rapidClick;
  }

  protected boolean shouldDebounce() {
    return isRapidClick(debounceMillis);
  }

  protected void setDebouncedOnClickListener(View.OnClickListener listener, View... views) {
    View.OnClickListener onDebouncedClick = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!shouldDebounce() && listener != null) {
          listener.onClick(v);
        }
      }
    };
    getKitComponent().getViewHelper().setOnClickListeners(Arrays.asList(views), onDebouncedClick);
  }

  protected void applyRecyclerView(RecyclerView rv, boolean vertical) {
    getKitComponent().getViewHelper().applyRecyclerView(rv, vertical);
  }

  protected void updateTitle(CharSequence title) {
    if (getDialog() != null) {
      getDialog().setTitle(title);
    } else if (getActivity() != null) {
      getActivity().setTitle(title);
    }
  }

  protected void runInBackground(Runnable runnable) {
    getKitComponent().getTaskRunner().post(runnable);
  }

  protected void postOnUiThread(Runnable runnable) {
    runDelayed(runnable, 0);
  }


  protected void runDelayed(Runnable runnable, long delayed) {
    getKitComponent().getTaskRunner().postDelayed(runnable, delayed);
  }

  protected void showToast(String msg) {
    ToastUtil.showMessage(getContext(), msg);
  }

  protected void showToastResId(int msgResId) {
    ToastUtil.showToast(getContext(), msgResId);
  }

  protected void logError(Throwable throwable, Object... message) {
    getKitComponent().getLogger().logError(throwable, message);
  }

  protected void logMessage(Object... message) {
    getKitComponent().getLogger().logMessage(message);
  }

  protected void askPermissionsWithMessage(String[] permissions, String message, ResultCallback<Boolean> callback) {
    int rc = callbacks.size();

    // When the helper returns true, the callback runs at once with true and is not stored.
    // Otherwise it waits under rc for onRequestPermissionsResult.
    boolean fired = getKitComponent().getViewHelper().requestPermissions(this, message, rc, permissions);
    if (fired) {
      callback.onResult(true);
    } else {
      putCallback(rc, callback);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    dispatchCallback(requestCode, getKitComponent().getViewHelper().isGranted(grantResults));
  }

  protected void askPermissions(String[] permissions, ResultCallback<Boolean> callback) {
    String message = getKitComponent().getViewHelper().getString(getContext(), StringIds.permission_message);
    askPermissionsWithMessage(permissions, message, callback);
  }

  protected void updateHomeAsUp(boolean display) {
    if (getAppDialog() != null) {
      getAppDialog().setHomeAsUpEnabled(display);
    } else if (getHostActivity() != null && getHostActivity().getSupportActionBar() != null) {
      getHostActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(display);
    }
  }

  protected Handler getHandler() {
    return getKitComponent().getTaskRunner().getHandler();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // A fresh activity creation clears any earlier save marker.
    savedState = null;
    onAfterActivityCreated();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs only in activity mode. No dialog exists yet there, so updateHomeAsUp reaches the host
    // activity's action bar.
    if (activityAttached) {
      updateHomeAsUp(true);
    }
  }

  protected boolean isDestroyed() {
    return getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
  }

  protected AppCompatActivity getHostActivity() {
    // The host must be an AppCompatActivity, or this cast throws.
    return (AppCompatActivity) getActivity();
  }

  /**
   * Override this method to set dialog with custom layout
   */
  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    return new AppDialog(BaseDialogFragment.this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Kept until onResume or onActivityCreated clears it. If onDestroy arrives first, the fragment
    // is being torn down for recreation.
    savedState = outState;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resumed after a save, the fragment was not recreated, so a later onDestroy counts as final.
    savedState = null;
  }


  /**
   * Inflates {@link #getLayoutId()} when it is set.
   */
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    // getLayoutId returns 0 unless a subclass overrides it. Zero falls through to the default
    // view. attachToRoot is false because the fragment manager attaches the view itself.
    if (getLayoutId() > 0) {
      return inflater.inflate(getLayoutId(), container, false);
    }

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @CallSuper
  @Override
  public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @CallSuper
  @Override
  public void onDestroy() {
    super.onDestroy();
    activityAttached = false;
    // After a save with no resume, the instance and its callbacks stay registered, so fromActivity
    // can still find them through the intent's UUID.
    if (savedState == null) {
      instances.remove(uuid);
      callbacks.clear();
    }
  }

  protected boolean handleBackPressed() {
    return false;
  }

  protected boolean onKeyEvent(int keyCode, KeyEvent event) {
    return false;
  }

  protected void applyTheme(Activity activity) {
    if (activity != null && getTheme() != 0) {
      activity.setTheme(getTheme());
    }
  }

  protected AppDialog getAppDialog() {
    Dialog dialog = super.getDialog();
    // Returns null for any dialog that is not an AppDialog, including when there is no dialog at
    // all.
    return dialog instanceof AppDialog ? (AppDialog) dialog : null;
  }

  protected BaseUtil getKitComponent() {
    return BaseUtil.getInstance();
  }

  protected Fragment asFragment() {
    return this;
  }

}
