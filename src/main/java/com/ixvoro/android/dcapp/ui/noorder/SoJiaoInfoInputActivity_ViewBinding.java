/*
 * Connects the views of a SoJiaoInfoInputActivity layout to the activity's fields and wires its
 * start button, then undoes all of it on unbind. The constructor looks up each required view by id
 * in the source view and assigns it to the matching target field. The start button gets a
 * debounced click listener that calls onClickForStart. unbind may run only once: it clears the
 * held target, nulls every bound field and removes the start listener.
 */
package com.ixvoro.android.dcapp.ui.noorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.ExpandedListView;
import com.ixvoro.android.dcapp.ui.weight.EditTextScanner;
import com.ixvoro.android.v5.v5comm.Views.AutoCompleteTextViewScanner;

public class SoJiaoInfoInputActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; once null, it marks the binding as already cleared.
   */
  private SoJiaoInfoInputActivity target;

  /**
   * Kept only so unbind can detach the click listener from the start button.
   */
  private View startView;

  public SoJiaoInfoInputActivity_ViewBinding(final SoJiaoInfoInputActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing from source or the view is not of the
    // given class; the quoted string names the field in that error.
    target.mTaskTypeView = Utils.findRequiredViewAsType(source, R.id.task_type, "field 'mTaskTypeView'", TextView.class);
    target.mSiteCodeInputView = Utils.findRequiredViewAsType(source, R.id.site_code_input, "field 'mSiteCodeInputView'", AutoCompleteTextViewScanner.class);
    target.etCarNumber = Utils.findRequiredViewAsType(source, R.id.dialog_cargo_selector_cargo_number, "field 'etCarNumber'", EditTextScanner.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ExpandedListView.class);
    target.mListTitleView = Utils.findRequiredViewAsType(source, R.id.list_title, "field 'mListTitleView'", TextView.class);
    target.ivClearCode = Utils.findRequiredViewAsType(source, R.id.ivClearCode, "field 'ivClearCode'", ImageView.class);
    target.ivClearSite = Utils.findRequiredViewAsType(source, R.id.ivClearSite, "field 'ivClearSite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.start, "method 'onClickForStart'");
    startView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls onClickForStart once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickForStart();
      }
    });
  }

  @Override
  public void unbind() {
    SoJiaoInfoInputActivity target = this.target;
    // A second unbind throws here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTaskTypeView = null;
    target.mSiteCodeInputView = null;
    target.etCarNumber = null;
    target.mListView = null;
    target.mListTitleView = null;
    target.ivClearCode = null;
    target.ivClearSite = null;

    startView.setOnClickListener(null);
    startView = null;
  }
}
