/*
 * Plays short feedback sounds and vibrations. Sounds are loaded into a SoundPool and cached in a
 * map from resource id to pool sound id, so each resource is loaded once. The constructor preloads
 * four sounds, and playSound loads any other sound on first use. release frees the pool and
 * empties the cache.
 */
package feedback.sound;

import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import java.util.HashMap;

import ui.feedback.FeedbackResIds;

public class SoundPlayer {
    private HashMap<Integer, Integer> soundIdMap;
    private SoundPool soundPool;
    private Context context;
    private Vibrator vibrator;
    public SoundPlayer(Context context) {
        this.context = context;
        soundIdMap = new HashMap<Integer, Integer>();
        // Allows up to 10 sounds at once, on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        loadSounds();
    }
    private void loadSounds() {
        loadSound(FeedbackResIds.alert);
        loadSound(FeedbackResIds.beep);
        loadSound(FeedbackResIds.other);
        loadSound(FeedbackResIds.error);


    }


    public  int loadSound(int resId) {
        // A second call for the same resource returns the cached id instead of loading the sound
        // again.
        if(soundIdMap.containsKey(resId)) {
            return soundIdMap.get(resId);
        }
        // load is asynchronous, so the id is returned at once, but playing it before loading
        // finishes gives no sound.
        int soundId = soundPool.load(context, resId, 1);
        soundIdMap.put(resId, soundId);
        return soundId;
    }
    public void playBeep() {
        playResource(FeedbackResIds.beep);

    }

    public void playResource(int resId) {
        playSound(resId, 0);
    }

    public void vibrateShort() {
        vibrate(500);
    }
    public void playAlert() {
        playResource(FeedbackResIds.alert);
    }

    public void playSound(int resid, int loop) {
        // Falls back to loadSound for a resource not yet cached; loadSound stores the new id, so
        // later calls hit the cache.
        int soundId = soundIdMap.containsKey(resid) ? soundIdMap.get(resid) : loadSound(resid);
        try {
            // Plays at full volume on both channels with priority 1 and normal speed. A loop of 0
            // plays once and -1 repeats until stopped.
            soundPool.play(soundId, 1.0f /* leftVolume */, 1.0f /* rightVolume */, 1, loop /* repeatTimes */, 1.0f /* playbackRate */);
        } catch(Throwable e) {
            Log.e("SoundUtil", "play sound error:", e);
        }
    }

    public void vibrate(long milliseconds) {
        // The Vibrator is fetched on first use and then reused.
        if(vibrator == null) {
            vibrator = (Vibrator)context.getSystemService(Service.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(milliseconds);
    }

    public void release() {
        soundPool.release();
        soundIdMap.clear();
    }
}
