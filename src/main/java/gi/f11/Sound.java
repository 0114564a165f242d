/*
 * Plays effects through one SoundPool of up to eight streams. Each path's sound id is cached, so a
 * file loads once. A second map from stream id to path lets unloadEffect stop that path's streams
 * and lets the all-effects calls reach every stream started. The effects volume is applied per
 * play, so a change affects only later plays.
 */
package gi.f11;

import android.content.Context;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sound effects over one SoundPool. A path that starts with '/' is a file, any other path an asset
 * of the app. Each play returns SoundPool's stream id, which the engine passes back.
 */
public class Sound {
    private static final int MAX_STREAMS = 8;

    private final Context context;
    private final SoundPool pool = new SoundPool.Builder().setMaxStreams( MAX_STREAMS ).build();
    /**
     * Path to the pool's sound id for each loaded effect.
     */
    private final Map<String, Integer> soundIds = new HashMap<String, Integer>();
    // Stream id to the path it plays.
    private final Map<Integer, String> streams = new HashMap<Integer, String>();
    private float volume = 1f;

    public Sound( Context context ) {
        this.context = context.getApplicationContext();
    }

    public void preloadEffect( String path ) {
        loadEffect( path );
    }

    private int loadEffect( String path ) {
        Integer soundId = soundIds.get( path );
        if ( soundId == null ) {
            try {
                // Files load by path and assets through a descriptor, both at priority 1.
                soundId = path.startsWith( "/" ) ? pool.load( path, 1 ) : pool.load( context.getAssets().openFd( path ), 1 );
            } catch ( IOException e ) {
                Log.e( "Sound", "Cannot load " + path + ": " + e );
                // A failed load is not cached, so the next play or preload of that path tries
                // again.
                return 0;
            }
            soundIds.put( path, soundId );
        }
        return soundId;
    }

    /**
     * gain scales with the effects volume; pan, from -1 (left) to 1 (right), takes it from the
     * other channel; pitch is the playback rate.
     */
    public int playEffect( String path, boolean isLoop, float pitch, float pan, float gain ) {
        // Example: volume 0.5, gain 0.8, pan 0.5 give left 0.5*0.8*min(1, 0.5) = 0.2 and right
        // 0.4*min(1, 1.5) = 0.4; pan -1 at gain 1 gives left 0.5 and right 0.
        float left = volume * gain * Math.min( 1f, 1f - pan );
        float right = volume * gain * Math.min( 1f, 1f + pan );
        // Loop -1 repeats until stopped, 0 plays once; priority is 1.
        int streamId = pool.play( loadEffect( path ), left, right, 1, isLoop ? -1 : 0, pitch );
        streams.put( streamId, path );
        return streamId;
    }

    /**
     * The argument is the stream id that playEffect returned, not a loaded sound's id.
     */
    public void resumeEffect( int soundId ) {
        pool.resume( soundId );
    }

    public void pauseEffect( int soundId ) {
        pool.pause( soundId );
    }

    /**
     * Stopping removes the stream from the map, while pausing keeps it so the all-effects calls
     * still reach it.
     */
    public void stopEffect( int soundId ) {
        pool.stop( soundId );
        streams.remove( soundId );
    }

    public float getEffectsVolume() {
        return volume;
    }

    public void setEffectsVolume( float volume ) {
        this.volume = volume;
    }

    public void unloadEffect( final String path ) {
        // Stops and forgets every stream of this path before unloading, so a later load of the
        // path gets a new sound id.
        streams.entrySet().removeIf( stream -> {
            if ( !stream.getValue().equals( path ) ) {
                return false;
            }
            pool.stop( stream.getKey() );
            return true;
        } );
        Integer soundId = soundIds.remove( path );
        if ( soundId != null ) {
            pool.unload( soundId );
        }
    }

    public void pauseAllEffects() {
        // Reaches every recorded stream, including those the engine paused itself.
        for ( int streamId : streams.keySet() ) {
            pool.pause( streamId );
        }
    }

    public void resumeAllEffects() {
        for ( int streamId : streams.keySet() ) {
            pool.resume( streamId );
        }
    }

    public void stopAllEffects() {
        for ( int streamId : streams.keySet() ) {
            pool.stop( streamId );
        }
        streams.clear();
    }

    public void end() {
        pool.release();
        soundIds.clear();
        streams.clear();
    }

    // autoPause leaves the streams that the engine paused alone, and autoResume resumes only the
    // streams that autoPause paused.
    public void onEnterBackground() {
        pool.autoPause();
    }

    public void onEnterForeground() {
        pool.autoResume();
    }
}
