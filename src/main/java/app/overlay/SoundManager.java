/*
 * Creates looping background music and a game SoundPool that plays at most four streams at once.
 * It stores the pool's sample ids for two cue sounds and four explosion variants.
 */
package app.overlay;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.lannorel.farmanimalclub.R;

import core.Globals;

import java.util.Random;

public final class SoundManager
{
    public MediaPlayer music;
    public SoundPool soundPool;
    public int[] revealSoundIds = new int[2];
    public int[] explosionSoundIds = new int[4];
    public Random random = new Random();

    public SoundManager (Context context)
    {
        var mediaPlayer = MediaPlayer.create(context, R.raw.music);
        Globals.checkNotNullValue(mediaPlayer, "create(context, R.raw.music)");
        music = mediaPlayer;
        var builder = new SoundPool.Builder();
        // Looping is enabled here, but the music is not started.
        music.setLooping(true);
        builder.setMaxStreams(4);
        builder.setAudioAttributes(new AudioAttributes.Builder().
            setUsage(AudioAttributes.USAGE_GAME).
            setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
        var pool = builder.build();
        Globals.checkNotNullValue(pool, "builder.build()");
        soundPool = pool;
        // SoundPool.load returns a sample id to pass to play later. Loading is asynchronous, so a
        // sound may not play until it has finished loading. Index 0 holds the reveal sound and
        // index 1 the invalid sound.
        revealSoundIds[0] = soundPool.load(context, R.raw.reveal, 1);
        revealSoundIds[1] = soundPool.load(context, R.raw.invalid, 1);
        explosionSoundIds[0] = soundPool.load(context, R.raw.explosion_1, 1);
        explosionSoundIds[1] = soundPool.load(context, R.raw.explosion_2, 1);
        explosionSoundIds[2] = soundPool.load(context, R.raw.explosion_3, 1);
        explosionSoundIds[3] = soundPool.load(context, R.raw.explosion_4, 1);
    }
}
