/*
 * No-op TextWatcher whose three callbacks do nothing, so a subclass overrides only the ones it
 * needs.
 */
package com.ixvoro.android.dcapp.ui.weight;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 空实现，方便子类按需实现
 */
public class EmptyTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
