/*
 * Turns an EditText into a target for scanned strings delivered through the shared ScanReceiver
 * singleton, and also reports text the user types. Gaining focus, when scan listening is enabled,
 * installs this field's scanListener as the receiver's single listener. Losing focus or being
 * detached clears it, so normally only the focused field receives scans. Each scan is written into
 * the text according to echoMode, may play a sound, and is then passed to OnScanListener with
 * isScanned true. Enter key-up or the IME Next/Done action pass the current text with isScanned
 * false instead.
 */
package com.ixvoro.android.androidlibs.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixvoro.android.androidlibs.R;

public class EditTextScanner extends EditText {
    /**
     * Static, so one player is shared by every instance; each playSound call releases the previous
     * one before creating a new one.
     */
    private static MediaPlayer mediaPlayer;
    private Context context;
    /**
     * Lets the anonymous scanListener below pass the field itself, because inside that class
     * "this" would be the listener.
     */
    private EditTextScanner self = this;
    /**
     * 0 replaces the text with each scan and 1 appends to it; any other value leaves the text
     * untouched.
     */
    private int echoMode = 0;
    private boolean enableScanListen = true;
    private boolean enableEditionListen = true;
    private boolean enableEnterListen = true;
    private boolean autoshowText = true;
    /**
     * Separator placed between existing text and a newly appended scan in echoMode 1; null or
     * empty means none.
     */
    private String split = null;
    private boolean enableSound = false;
    private int soundResId = 0;
    private OnScanListener onScanListener = null;

    /**
     * The receiver calls this only with non-empty data, and only while it is installed as the
     * receiver's listener.
     */
    ScanReceiver.ScanDataListener scanListener = new ScanReceiver.ScanDataListener() {
        public void onData(String data) {
            insertScanned(data);
            if (enableSound) {
                playSound();
            }

            if (onScanListener != null)
                onScanListener.onScan(self, data, true);
        }
    };

    public EditTextScanner(Context context) {
        super(context);
        this.context = context;
    }

    public EditTextScanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Each attribute defaults to the same value as the field initializer, so an inflated view
        // without attributes behaves like one built in code.
        TypedArray _types = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditTextScanner, 0, 0);

        if (_types != null) {
            try {
                enableScanListen = _types.getBoolean(R.styleable.EditTextScanner_EnableScanListen, true);
                enableEditionListen = _types.getBoolean(R.styleable.EditTextScanner_EnableEditionListen, true);
                enableEnterListen = _types.getBoolean(R.styleable.EditTextScanner_EnableEnterListen, true);
                autoshowText = _types.getBoolean(R.styleable.EditTextScanner_autoshowText, true);
                echoMode = _types.getInteger(R.styleable.EditTextScanner_echoMode, 0);
                split = _types.getString(R.styleable.EditTextScanner_split);
                enableSound = _types.getBoolean(R.styleable.EditTextScanner_enableSound, false);
                soundResId = _types.getInt(R.styleable.EditTextScanner_soundResID, 0);
            } finally {
                // Recycled in finally so the TypedArray is returned even if reading an attribute
                // throws.
                _types.recycle();
            }
        }
    }

    /**
     * With autoshowText off the scan is not shown, but the caller still plays the sound and
     * notifies onScanListener.
     */
    private void insertScanned(String data) {
        if (!autoshowText)
            return;
        if (this.echoMode == 1) {
            // Example in echoMode 1: text "A1", split "," and scan "B2" give "A1,B2" with the
            // cursor at 5; if the text is empty the result is "B2" with no separator.
            StringBuilder strbuffer = new StringBuilder(this.self.getText());
            if (!TextUtils.isEmpty(strbuffer.toString()) && !TextUtils.isEmpty(split))
                strbuffer.append(split);
            strbuffer.append(data);
            this.self.setText(strbuffer.toString());
            this.self.setSelection(strbuffer.length());
        } else if (this.echoMode == 0) {
            this.self.setText(data);
            this.self.setSelection(this.self.length());
        } else {
            return;
        }
    }

    /**
     * Installs this field's listener regardless of focus or enableScanListen, replacing whatever
     * listener another field had set.
     */
    public void registerListener() {
        Log.d("EditTextScanner", "registerListener " + this);
        ScanReceiver.getInstance().setListener(scanListener);
    }

    public void unregisterListener() {
        Log.d("EditTextScanner", "unregisterListener " + this);
        // Clears the receiver's listener even when it belongs to another field.
        ScanReceiver.getInstance().setListener(null);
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

    public void playSound() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // A soundResId of 0 falls back to the bundled beep; if MediaPlayer.create returns
            // null, start throws and the catch below prints it.
            mediaPlayer = soundResId == 0 ? MediaPlayer.create(context, R.raw.beep) : MediaPlayer.create(context, soundResId);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (!isInEditMode())
            Log.d("EditTextScanner", "onAttachedToWindow  " + this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) {
            Log.d("EditTextScanner", "onDetachedFromWindow  " + this);
            // Clears the listener only when it is this field's own, so detaching does not drop a
            // listener another field has installed.
            if (ScanReceiver.getInstance().getListener() != null)
                if (ScanReceiver.getInstance().getListener() == scanListener)
                    ScanReceiver.getInstance().setListener(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onEditorAction(int actionCode) {
        // Next and Done are consumed here when a listener is set, so the default handling in
        // super, such as moving focus for Next, is skipped.
        if (enableEditionListen && onScanListener != null
                && (actionCode == EditorInfo.IME_ACTION_NEXT || actionCode == EditorInfo.IME_ACTION_DONE)) {
            onScanListener.onScan(self, this.getText() == null ? null :
                    this.getText().toString(), false);
            return;
        }
        super.onEditorAction(actionCode);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (!isInEditMode()) {
            Log.d("EditTextScanner", "onFocusChanged  " + this + "  focused:" + focused);
            if (enableScanListen)
                if (focused) {
                    ScanReceiver.getInstance().setListener(scanListener);
                }
            // Unlike detach, focus loss clears whatever listener is installed, not only this
            // field's own.
            if (!focused) {
                ScanReceiver.getInstance().setListener(null);
            }
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true consumes the Enter key-up, so super does not process it.
        if (enableEnterListen && onScanListener != null && keyCode == KeyEvent.KEYCODE_ENTER) {
            onScanListener.onScan(self, this.getText() == null ? null :
                    this.getText().toString(), false);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Affects only later scans; text already shown is not changed.
     */
    public void setAutoshowText(boolean enable) {
        this.autoshowText = enable;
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

    public void setOnScanListener(OnScanListener onScanListener) {
        this.onScanListener = onScanListener;
    }

    public void setSplit(String split) {
        this.split = split;
    }

    public interface OnScanListener {
        void onScan(EditTextScanner editText, String data, boolean isScanned);
    }
}
