/*
 * Wraps a SoundPlayer that gives feedback for scans. The constructor preloads three raw sound
 * resources, which the matching play methods later play by resource id. The other methods pass
 * straight through to the player's beep, alert, vibration and release calls.
 */
package com.ixvoro.android.dcapp.scan;

import android.content.Context;

import com.ixvoro.android.dcapp.R;

import feedback.sound.SoundPlayer;

public class VoicePlayer {
    private SoundPlayer player;

    public VoicePlayer(Context context) {
        player = new SoundPlayer(context);
        // Only these three resources are preloaded, one for each playResource method below.
        player.loadSound(R.raw.chenyida);
        player.loadSound(R.raw.workorder);
        player.loadSound(R.raw.cheweifenzhuang);
    }

    /**
     * Only vibrates briefly.
     */
    public void vibrate() {
        player.vibrateShort();
    }

    /**
     * Plays a beep.
     */
    public void playBeep() {
        player.playBeep();
    }

    public void playChenyida() {
        player.playResource(R.raw.chenyida);
    }

    /**
     * The alert plays its sound and also vibrates, whereas playBeep only makes a sound and vibrate
     * does not play one.
     */
    public void playAlert() {
        player.playAlert();
        player.vibrateShort();
    }


    public void playCheweifenzhuang() {
        player.playResource(R.raw.cheweifenzhuang);
    }


    public void playWorkorder() {
        player.playResource(R.raw.workorder);
    }

    public void releasePlayer() {
        player.release();
    }
}
