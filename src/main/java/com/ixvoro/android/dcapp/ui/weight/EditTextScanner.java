/*
 * Text field that takes input from a hardware scanner as well as the keyboard. When it gains focus
 * it registers scanCallback with the shared ScanReceiver, and it clears that listener when it
 * loses focus or leaves the window. Scanned data is written into the box by appendText, optionally
 * followed by a beep, then reported to OnScanListener with isScaned true. The keyboard Enter key
 * and the soft keyboard's next or done action report the current text to the same listener with
 * isScaned false.
 */
package com.ixvoro.android.dcapp.ui.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.ixvoro.android.androidlibs.common.view.ScanReceiver;
import com.ixvoro.android.dcapp.R;

public class EditTextScanner extends AppCompatAutoCompleteTextView {
    /**
     * Static, so one player is shared by every instance; playSound releases the previous one
     * before creating another.
     */
    private static MediaPlayer mediaPlayer;
    private EditTextScanner editText = this;
    private Context context;
    private int echoMode = 0; // 回显模式：0 替换，1 追加
    private boolean enableFocusListen = true; // 是否获得焦点时开启广播接收
    private boolean enableEditionListen = true; // 是否开启软键盘回车键监听
    private boolean enableEnterListen = true; // 是否开启键盘回车键监听
    private boolean autoshowText = true; // 是否自动显示扫描内容在文本框中
    private String split = null; //回显分隔符
    private boolean enableSound = false;// 扫描结束时是否播放声音提示
    /**
     * 0 means playSound uses the bundled beep.
     */
    private int soundResId = 0; // 声音提示源
    private OnScanListener onScanListener = null; // 回车键和扫描监听器

    /**
     * Order on each scan: text first, then sound, then the listener, so with autoshowText on the
     * listener sees the updated text.
     */
    ScanReceiver.ScanDataListener scanCallback = new ScanReceiver.ScanDataListener() {
        @Override
        public void onData(String data) {
            // 向文本框添加内容
            appendText(data);

            // 播放扫描声音
            if (enableSound) {
                playSound();
            }

            // 回调 onScanListener
            if (onScanListener != null) {
                onScanListener.onScan(editText, data, true);
            }
        }
    };

    public EditTextScanner(Context context) {
        super(context);
        this.context = context;
    }

    public EditTextScanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Each attribute falls back to the same default as its field initialiser, and the array is
        // recycled in finally even if a read throws.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditTextScanner, 0, 0);

        if (ta != null) {
            try {
                enableFocusListen = ta.getBoolean(R.styleable.EditTextScanner_EnableScanListen, true);
                enableEditionListen = ta.getBoolean(R.styleable.EditTextScanner_EnableEditionListen, true);
                enableEnterListen = ta.getBoolean(R.styleable.EditTextScanner_EnableEnterListen, true);
                autoshowText = ta.getBoolean(R.styleable.EditTextScanner_autoshowText, true);
                echoMode = ta.getInteger(R.styleable.EditTextScanner_echoMode, 0);
                split = ta.getString(R.styleable.EditTextScanner_split);
                enableSound = ta.getBoolean(R.styleable.EditTextScanner_enableSound, false);
                soundResId = ta.getInt(R.styleable.EditTextScanner_soundResID, 0);
            } finally {
                ta.recycle();
            }
        }
    }

    /**
     * Returning true lets the dropdown filter with zero typed characters, so an adapter can show
     * its full list on an empty box.
     */
    @Override
    public boolean enoughToFilter() {
        // 框内什么内容都没有也要触发过滤
        return true;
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
    protected void onAttachedToWindow() {
        if (!isInEditMode()) {
            Log.d("EditTextScanner", "onAttachedToWindow  " + this);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) {
            Log.d("EditTextScanner", "onDetachedFromWindow  " + this);
            // Clears the receiver only while it still holds this field's callback, so detaching
            // leaves alone a listener that another field registered later.
            if (ScanReceiver.getInstance().getListener() != null && ScanReceiver.getInstance().getListener() == scanCallback) {
                ScanReceiver.getInstance().setListener(null);
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * 监听软键盘回车键
     * 类似于 TextView.setOnEditorActionListener
     */
    @Override
    public void onEditorAction(int actionCode) {
        // When the action is handled here, super is not called, so the default editor action does
        // not run.
        if (enableEditionListen
                && onScanListener != null
                && (actionCode == EditorInfo.IME_ACTION_NEXT || actionCode == EditorInfo.IME_ACTION_DONE)) {

            onScanListener.onScan(editText,
                    getText() == null ? null : getText().toString(),
                    false);
        } else {
            super.onEditorAction(actionCode);
        }
    }

    /**
     * 获取焦点开启监听
     */
    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        if (!isInEditMode()) {
            Log.d("EditTextScanner", "onFocusChanged  " + this + "  focused:" + hasFocus);
            // Registration on focus gain depends on enableFocusListen, but on focus loss the
            // receiver's listener is set to null whatever it holds.
            if (enableFocusListen && hasFocus) {
                // 扫描回调，监听 editText 的焦点事件，获得焦点后激活对应监听器
                ScanReceiver.getInstance().setListener(scanCallback);
            }
            if (!hasFocus) {
                ScanReceiver.getInstance().setListener(null);
            }
        }
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
    }

    /**
     * 键盘按下，响应回车键
     * 类似于 TextView.setOnKeyListener
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter on key-up is consumed by returning true. Other keys, or Enter with the flag off or
        // no listener, go to the default handling.
        if (enableEnterListen && onScanListener != null && keyCode == KeyEvent.KEYCODE_ENTER) {
            onScanListener.onScan(editText,
                    getText() == null ? null : getText().toString(),
                    false);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void playSound() {
        // Any exception while releasing, creating or starting playback is caught and printed, so a
        // sound failure does not stop the scan callback.
        try {
            // destroy previous mp
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // create mp for new resource id
            if(soundResId == 0){
                // A soundResId of 0 means no custom sound was configured, so the bundled beep
                // plays.
                mediaPlayer = MediaPlayer.create(context, R.raw.beep);
            }else {
                mediaPlayer = MediaPlayer.create(context, soundResId);
            }
            mediaPlayer.start();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public void setAutoshowText(boolean autoshowText) {
        this.autoshowText = autoshowText;
        // invalidate only redraws; text already in the box is not reformatted.
        invalidate();
    }

    public void setEchoMode(int echoMode) {
        this.echoMode = echoMode;
        invalidate();
    }

    /**
     * 设置软键盘回车键监听
     */
    public void setEnableEditionListen(boolean enableEditionListen) {
        this.enableEditionListen = enableEditionListen;
    }

    /**
     * 设置键盘回车键监听
     */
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

    /**
     * 扫描监听器
     * 回车监听复用监听器
     */
    public interface OnScanListener {
        // isScaned 为 true 时表明是扫描输入，为 false 时表明是键盘、回车输入
        void onScan(EditTextScanner editText, String result, boolean isScaned);
    }

    // 向输入框添加内容
    private void appendText(String scanData) {
        // With autoshowText off nothing is written, but the scan callback still passes the data to
        // the listener.
        if (!autoshowText) {
            return;
        }
        // Append mode example: the box holds "A1", split is "," and the scan is "B2", giving
        // "A1,B2". With an empty box or an empty split no separator is added. An echoMode other
        // than 0 or 1 writes nothing.
        if (echoMode == 1) {
            StringBuilder builder = new StringBuilder(editText.getText());
            // 添加格式
            if (!TextUtils.isEmpty(builder.toString()) && !TextUtils.isEmpty(split))
                builder.append(split);
            builder.append(scanData);
            editText.setText(builder.toString());
            // The cursor moves to the end so further typing follows the scanned text.
            editText.setSelection(builder.length());
        } else if (echoMode == 0) {
            editText.setText(scanData);
            editText.setSelection(editText.length());
        }
    }
}
