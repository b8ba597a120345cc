/*
 * Loads every sound listed in R.array.sounds into one SoundPool of up to eight streams, keeping
 * the pool ids in resource order so callers play by index. Game pauses and resumes the pool
 * together with the Activity.
 */
package engine;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioAttributes;
import android.media.SoundPool;

// Sounds by index from R.array.sounds; 0 is the music.
public class SoundPlayer {
    final SoundPool pool;
    private final int[] sounds;

    SoundPlayer(Context context) {
        pool = new SoundPool.Builder().setMaxStreams(8)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
        TypedArray ids = context.getResources().obtainTypedArray(R.array.sounds);
        sounds = new int[ids.length()];
        for (int i = 0; i < sounds.length; i++) {
            // SoundPool.load returns an id at once and decodes in the background.
            sounds[i] = pool.load(context, ids.getResourceId(i, 0), 1);
        }
        ids.recycle();
    }

    public void playSound(int i) {
        // Priority 1, no repeat, normal rate.
        pool.play(sounds[i], 1, 1, 1, 0, 1);
    }

    // Loops until the game is closed.
    public void playMusic(int i) {
        // Loop -1 repeats without end, at priority 0, below the effects.
        pool.play(sounds[i], 1, 1, 0, -1, 1);
    }
}
