/*
 * Drives Music and Sound through AndroidHelper's static calls and checks the MediaPlayers and the
 * SoundPool through Robolectric shadows. Every media source reports a length of 60000 ms with no
 * prepare delay, so prepare succeeds on paths that hold no file. Each MediaPlayer created is kept
 * in order. The effects pool is taken from AndroidHelper's _sound field by reflection.
 */
package gi.f11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

public class AudioTest extends AppTestCase {
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    private ShadowStreamSoundPool pool;

    @Before
    public void device() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Object sound = field(AndroidHelper.class, "_sound").get(null);
        // Shadow.extract returns the pool's shadow, typed here as ShadowStreamSoundPool.
        pool = Shadow.extract(field(Sound.class, "pool").get(sound));
    }

    @Test
    public void musicFollowsEachStep() {
        AndroidHelper.playBackgroundMusic("/sdcard/a.ogg", true);
        assertTrue(AndroidHelper.isBackgroundMusicPlaying());
        AndroidHelper.pauseBackgroundMusic();
        assertFalse(AndroidHelper.isBackgroundMusicPlaying());
        AndroidHelper.resumeBackgroundMusic();
        assertTrue(AndroidHelper.isBackgroundMusicPlaying());
        AndroidHelper.stopBackgroundMusic();
        assertFalse(AndroidHelper.isBackgroundMusicPlaying());
        // stop cleared the paused flag, so resume leaves the track silent and only rewind restarts
        // it.
        AndroidHelper.resumeBackgroundMusic();
        assertFalse(AndroidHelper.isBackgroundMusicPlaying());
        AndroidHelper.rewindBackgroundMusic();
        assertTrue(AndroidHelper.isBackgroundMusicPlaying());
        assertTrue(players.get(0).isLooping());

        // Preloading a new path releases the first player; playing the same path afterwards reuses
        // it, so only two players exist.
        AndroidHelper.preloadBackgroundMusic("/sdcard/b.ogg");
        AndroidHelper.playBackgroundMusic("/sdcard/b.ogg", false);
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(DataSource.toDataSource("/sdcard/b.ogg"), shadowOf(players.get(1)).getDataSource());
        assertTrue(AndroidHelper.isBackgroundMusicPlaying());

        AndroidHelper.setBackgroundMusicVolume(0.25f);
        assertEquals(0.25f, AndroidHelper.getBackgroundMusicVolume(), 0f);
        // The new volume reaches the loaded player on both channels.
        assertEquals(0.25f, shadowOf(players.get(1)).getLeftVolume(), 0f);
        assertEquals(0.25f, shadowOf(players.get(1)).getRightVolume(), 0f);
    }

    @Test
    public void effectsPlayByStreamId() {
        AndroidHelper.setEffectsVolume(0.5f);
        int left = AndroidHelper.playEffect("/sdcard/a.wav", false, 1f, -1f, 1f);
        int right = AndroidHelper.playEffect("/sdcard/b.wav", true, 2f, 0.5f, 0.8f);
        assertNotEquals(left, right);
        ShadowSoundPool.Playback a = pool.getPathPlaybacks("/sdcard/a.wav").get(0);
        ShadowSoundPool.Playback b = pool.getPathPlaybacks("/sdcard/b.wav").get(0);
        // Pan -1 silences the right channel; pan 0.5 with gain 0.8 halves the left channel.
        assertEquals(0.5f, a.leftVolume, 1e-6f);
        assertEquals(0f, a.rightVolume, 1e-6f);
        assertEquals(0.2f, b.leftVolume, 1e-6f);
        assertEquals(0.4f, b.rightVolume, 1e-6f);
        // A looped effect plays with loop -1 and its pitch becomes the rate.
        assertEquals(-1, b.loop);
        assertEquals(2f, b.rate, 0f);

        AndroidHelper.pauseEffect(left);
        assertEquals("paused", pool.getStreamState(left));
        assertEquals("playing", pool.getStreamState(right));
        AndroidHelper.resumeEffect(left);
        assertEquals("playing", pool.getStreamState(left));
        AndroidHelper.stopEffect(left);
        assertEquals("stopped", pool.getStreamState(left));

        // Unloading stops the looping stream and drops the cached id, so the next preload gets a
        // different sound id.
        AndroidHelper.unloadEffect("/sdcard/b.wav");
        assertEquals("stopped", pool.getStreamState(right));
        AndroidHelper.preloadEffect("/sdcard/b.wav");
        AndroidHelper.playEffect("/sdcard/b.wav", false, 1f, 0f, 1f);
        assertNotEquals(b.soundId, pool.getPathPlaybacks("/sdcard/b.wav").get(1).soundId);
    }

    @Test
    public void audioFollowsTheApp() {
        AndroidHelper.playBackgroundMusic("/sdcard/a.ogg", true);
        int playing = AndroidHelper.playEffect("/sdcard/a.wav", true, 1f, 0f, 1f);
        int paused = AndroidHelper.playEffect("/sdcard/b.wav", true, 1f, 0f, 1f);
        // This stream is paused by the engine before the app leaves the foreground.
        AndroidHelper.pauseEffect(paused);

        controller.pause();
        assertFalse(AndroidHelper.isBackgroundMusicPlaying());
        // The pool reports an app-level pause as autopaused, apart from the engine's paused
        // stream, which stays paused after resume.
        assertEquals("autopaused", pool.getStreamState(playing));
        controller.resume();
        assertTrue(AndroidHelper.isBackgroundMusicPlaying());
        assertEquals("playing", pool.getStreamState(playing));
        assertEquals("paused", pool.getStreamState(paused));

        // Music paused by the engine is not marked as a background pause, so a pause and resume of
        // the activity leave it silent.
        AndroidHelper.pauseBackgroundMusic();
        controller.pause().resume();
        assertFalse(AndroidHelper.isBackgroundMusicPlaying());

        // end releases the player, which the shadow reports as END.
        AndroidHelper.end();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }
}
