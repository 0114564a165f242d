package gi.f11;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's SoundPool streams, which Robolectric lacks: each play gets a stream id of its own,
 * whose state ("playing", "paused", "autopaused", "stopped") follows pause, resume, stop,
 * autoPause and autoResume.
 */
@Implements(SoundPool.class)
public class ShadowStreamSoundPool extends ShadowSoundPool {
    private final Map<Integer, String> streams = new HashMap<Integer, String>();

    @Override
    protected int _play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        super._play(soundId, leftVolume, rightVolume, priority, loop, rate);
        // Ids count up from 1 per pool, and one is handed out even for a soundId that was never
        // loaded, where SoundPool on a device returns 0 for a failed play.
        int streamId = streams.size() + 1;
        streams.put(streamId, "playing");
        return streamId;
    }

    public String getStreamState(int streamId) {
        return streams.get(streamId);
    }

    @Implementation
    protected void pause(int streamId) {
        streams.replace(streamId, "playing", "paused");
    }

    @Implementation
    protected void resume(int streamId) {
        streams.replace(streamId, "paused", "playing");
    }

    @Implementation
    protected void stop(int streamId) {
        streams.replace(streamId, "stopped");
    }

    @Implementation
    protected void autoPause() {
        streams.replaceAll((id, state) -> state.equals("playing") ? "autopaused" : state);
    }

    @Implementation
    protected void autoResume() {
        streams.replaceAll((id, state) -> state.equals("autopaused") ? "playing" : state);
    }
}
