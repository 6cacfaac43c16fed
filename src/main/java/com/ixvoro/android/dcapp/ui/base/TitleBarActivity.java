/*
 * Adds three things to BaseActivity: a voice player, a lazily looked-up title bar and a focus
 * keeper. Starting half a second after creation, a runnable pulls focus back to focusView every
 * 500 ms while autoFocus is on. onDestroy stops that loop and releases the player before the base
 * teardown.
 */
package com.ixvoro.android.dcapp.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.TitleBar;
import com.ixvoro.android.dcapp.scan.VoicePlayer;

/**
 * 一些通用方法
 */
public class TitleBarActivity extends BaseActivity{
    private TitleBar titleBar;

    protected VoicePlayer voicePlayer;
    protected View focusView;
    protected boolean autoFocus;

    private Handler handler = new Handler();
    /**
     * The loop reschedules itself only while autoFocus is true and focusView is set. A single run
     * with either unset ends it, and nothing here restarts it.
     */
    private Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            if (TitleBarActivity.this.autoFocus && TitleBarActivity.this.focusView != null) {
                if (!TitleBarActivity.this.focusView.hasFocus()) {
                    TitleBarActivity.this.focusView.requestFocusFromTouch();
                }
                // Removing first keeps at most one pending copy in the queue.
                TitleBarActivity.this.handler.removeCallbacks(TitleBarActivity.this.focusRunnable);
                TitleBarActivity.this.handler.postDelayed(TitleBarActivity.this.focusRunnable, 500L);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voicePlayer = new VoicePlayer(this);
        handler.postDelayed(focusRunnable, 500);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(focusRunnable);
        voicePlayer.releasePlayer();
        super.onDestroy();
    }

    protected TitleBar getTitleBar() {
        // Looked up once and cached. If the layout has no title_bar view, it stays null and the
        // lookup repeats on each call.
        if (titleBar == null) {
            titleBar = findViewById(R.id.title_bar);
        }
        return titleBar;
    }
}
