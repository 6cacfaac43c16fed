/*
 * An autocomplete text field that takes barcodes from the shared ScanReceiver as well as from
 * typing. While it has focus and scan listening is enabled, it installs its callback as the
 * receiver's single listener. It gives that listener up on focus loss or detach, but only if the
 * receiver still holds this field's callback. A scan writes the barcode into the text according to
 * echoMode, then calls OnScanListener with fromScan true. The Enter key and the Done and Next
 * editor actions report the typed text with fromScan false. Settings come from XML attributes or
 * from the setters.
 */
package com.ixvoro.android.v5.v5comm.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import app.util.ScannerStyleables;

import com.ixvoro.android.androidlibs.common.view.ScanReceiver;

/**
 * 带扫描功能的输入框
 */
public class AutoCompleteTextViewScanner extends AutoCompleteTextView {

    /**
     * 0 replaces the text with each scan and 1 appends to it. Any other value leaves the text
     * untouched, though the listener still fires.
     */
    private int echoMode = 0;

    private boolean scanListenEnabled = true;
    private boolean enableEditionListen = true;
    private boolean enableEnterListen = true;
    private boolean autoshowText = true;
    /**
     * Separator placed between existing text and an appended barcode in echo mode 1. Null or empty
     * means no separator.
     */
    private String split = null;

    private boolean enableSound = false;

    private OnScanListener onScanListener = null;

    /**
     * Refers to this instance, so the anonymous callback can pass the field itself as the
     * EditText.
     */
    private AutoCompleteTextViewScanner view = this;

    private ScanReceiver.ScanDataListener scanCallback;

    public AutoCompleteTextViewScanner(Context context) {
        super(context);
        initScanCallback();
    }

    public AutoCompleteTextViewScanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScanCallback();

        // Defaults match the field initializers. The TypedArray is recycled in finally, even if a
        // read throws.
        TypedArray t = context.getTheme().obtainStyledAttributes(attrs, ScannerStyleables.EditTextScanner, 0, 0);

        try {
            scanListenEnabled = t.getBoolean(ScannerStyleables.EditTextScanner_EnableScanListen, true);
            enableEditionListen = t.getBoolean(ScannerStyleables.EditTextScanner_EnableEditionListen, true);
            enableEnterListen = t.getBoolean(ScannerStyleables.EditTextScanner_EnableEnterListen, true);
            autoshowText = t.getBoolean(ScannerStyleables.EditTextScanner_autoshowText, true);
            echoMode = t.getInteger(ScannerStyleables.EditTextScanner_echoMode, 0);
            split = t.getString(ScannerStyleables.EditTextScanner_split);
            enableSound = t.getBoolean(ScannerStyleables.EditTextScanner_enableSound, false);
        } finally {
            t.recycle();
        }
    }

    private void initScanCallback() {
        // In the layout editor preview no callback is created, so scanCallback stays null.
        if (!isInEditMode()) {
            scanCallback = new ScanReceiver.ScanDataListener() {
                @Override
                public void onData(String barcode) {
                    // The text is updated before the listener runs, so the listener sees the field
                    // already holding the scan.
                    insertScanned(barcode);
                    if (onScanListener != null) {
                        onScanListener.onScan(view, barcode, true);
                    }
                }
            };
        }
    }

    private void insertScanned(String barcode) {
        // With autoshowText off the text is not changed, but onData still reports the barcode to
        // the listener.
        if (!autoshowText) return;

        // echo mode 1 appends to the current text, 0 replaces it
        if (echoMode == 1) {

            // Example: text "A1", split ",", barcode "B2" gives "A1,B2" with the cursor at 5. With
            // empty text the result is just "B2", with no leading separator.
            StringBuilder txt = new StringBuilder(view.getText());

            if (!TextUtils.isEmpty(txt.toString()) && !TextUtils.isEmpty(split)) {
                txt.append(split);
            }

            txt.append(barcode);
            view.setText(txt.toString());
            view.setSelection(txt.length());

        } else if (echoMode == 0) {

            view.setText(barcode);
            view.setSelection(view.getText().length());

        }
    }

    public interface OnScanListener {
        void onScan(EditText editText, String txt, boolean fromScan);
    }

    public int getEchoMode() {
        return echoMode;
    }

    public OnScanListener getOnScanListener() {
        return onScanListener;
    }

    public String getSplit() {
        return split;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The receiver is cleared only while it still holds this field's callback, so another
        // field that has since taken it over keeps its registration.
        if (scanListenEnabled && ScanReceiver.getInstance().getListener() != null
                && ScanReceiver.getInstance().getListener().equals(scanCallback)) {
            ScanReceiver.getInstance().setListener(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onEditorAction(int actionCode) {
        // Done or Next with a listener set is consumed, and super is not called, so the default
        // editor action does not run. Other codes, or no listener, go to super.
        if (enableEditionListen && onScanListener != null && (actionCode == EditorInfo.IME_ACTION_DONE || actionCode == EditorInfo.IME_ACTION_NEXT)) {
            Editable editable = getText();
            String txt = editable != null ? editable.toString() : null;
            onScanListener.onScan(view, txt, false);
        } else {
            super.onEditorAction(actionCode);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (scanListenEnabled && focused) {
            ScanReceiver.getInstance().setListener(scanCallback);
        }
        // Losing focus gives the receiver up, but only while it still holds this view's callback.
        if (scanListenEnabled && !focused && scanCallback != null
                && scanCallback.equals(ScanReceiver.getInstance().getListener())) {
            ScanReceiver.getInstance().setListener(null);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true keeps super.onKeyUp from handling Enter.
        if (enableEnterListen && onScanListener != null && keyCode == KeyEvent.KEYCODE_ENTER) {
            onScanListener.onScan(view, getText() == null ? null : getText().toString(), false);
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    public void setAutoshowText(boolean autoshowText) {
        this.autoshowText = autoshowText;
        // The new value applies only to later scans, and invalidate does not change the current
        // text.
        invalidate();
    }

    public void setEchoMode(int echoMode) {
        this.echoMode = echoMode;
        invalidate();
    }

    public void setEnableEditionListen(boolean enableEditionListen) {
        this.enableEditionListen = enableEditionListen;
    }

    public void setEnableEnterListen(boolean enableEnterListen) {
        this.enableEnterListen = enableEnterListen;
    }

    public void setEnableSound(boolean enableSound) {
        this.enableSound = enableSound;
    }

    /**
     * With null, scans still fill the text, and Enter and Done or Next fall through to the default
     * handling.
     */
    public void setOnScanListener(OnScanListener onScanListener) {
        this.onScanListener = onScanListener;
    }

    public void setSplit(String split) {
        this.split = split;
    }
}
