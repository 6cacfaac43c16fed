package app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Loads three sounds into a SoundPool under keys 0, 1 and 2 at construction, and for error
 * feedback vibrates and then plays key 0.
 */
public class SystemSoundPlayer {

    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIdMap;
    private Context context;
    private AudioManager audioManager;

    public SystemSoundPlayer(Context ctx) {
        // init must run first, because loadSound and putSoundId use the pool and the map that it
        // creates.
        init(ctx);
        int beep = loadSound(SoundResIds.wrong);
        // Keys 0, 1 and 2 map to the wrong, actionok and complete sounds. playSound looks sounds
        // up by these keys, not by resource id.
        putSoundId(0, beep);
        beep = loadSound(SoundResIds.actionok);
        putSoundId(1, beep);
        beep = loadSound(SoundResIds.complete);
        putSoundId(2, beep);
    }

    private int loadSound(int resource) {
        return soundPool.load(context, resource, 1);
    }

    private void putSoundId(int key, int soundId) {
        soundIdMap.put(key, soundId);
    }

    private void init(Context ctx) {
        context = ctx;
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundIdMap = new HashMap<Integer, Integer>();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    }

    private void playSound(int soundId) {
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A key that was never stored gives null from the map, and unboxing it throws
        // NullPointerException.
        int sound = soundIdMap.get(soundId);
        soundPool.play(sound, volume, volume, 1, 0, 1f);
    }

    public void playErrorFeedback() {
        VibrateUtils.vibratePattern(context);
        playSound(0);
    }
}
