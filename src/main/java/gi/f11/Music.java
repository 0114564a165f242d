/*
 * Plays one background track at a time on a MediaPlayer, which is loaded and prepared
 * synchronously when a path is first given. preloadBackgroundMusic creates the player, and
 * playBackgroundMusic reuses it and rewinds it. A new path releases the old player before loading.
 * Two flags keep a pause by the engine apart from a pause made when the app goes to the
 * background, so onEnterForeground restarts only what onEnterBackground stopped.
 */
package gi.f11;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Background music over one MediaPlayer at a time. A path that starts with '/' is a file, any
 * other path an asset of the app; another path replaces the current player.
 */
public class Music {
    private final Context context;
    private MediaPlayer player;
    /**
     * path is null whenever no player is loaded, including after a failed load, so asking again
     * for a path that failed retries the load.
     */
    private String path;
    private float volume = 1f;
    private boolean paused;
    private boolean pausedInBackground;

    public Music( Context context ) {
        this.context = context.getApplicationContext();
    }

    public void preloadBackgroundMusic( String path ) {
        // The same path keeps the current player and its position, which is why
        // playBackgroundMusic can call this before rewinding without reloading.
        if ( path.equals( this.path ) ) {
            return;
        }
        // The old player is released before the new one is created, so at most one MediaPlayer is
        // held.
        end();
        player = createPlayer( path );
        this.path = ( player != null ) ? path : null;
    }

    public void playBackgroundMusic( String path, boolean isLoop ) {
        preloadBackgroundMusic( path );
        if ( player != null ) {
            player.setLooping( isLoop );
            // play always starts from position 0, even when the same track was already playing.
            rewindBackgroundMusic();
        }
    }

    public void resumeBackgroundMusic() {
        // stopBackgroundMusic clears paused, so after a stop this does nothing and only play or
        // rewind starts the track again.
        if ( player != null && paused ) {
            player.start();
            paused = false;
        }
    }

    public void pauseBackgroundMusic() {
        if ( isBackgroundMusicPlaying() ) {
            player.pause();
            paused = true;
        }
    }

    /**
     * Keeps the player prepared at the start, so that play and rewind need no new prepare.
     */
    public void stopBackgroundMusic() {
        // A paused MediaPlayer reports isPlaying false, so the paused flag is what lets a paused
        // track be stopped too.
        if ( isBackgroundMusicPlaying() || paused ) {
            player.pause();
            player.seekTo( 0 );
            paused = false;
        }
    }

    public void rewindBackgroundMusic() {
        if ( player != null ) {
            player.seekTo( 0 );
            player.start();
            paused = false;
        }
    }

    public boolean isBackgroundMusicPlaying() {
        return player != null && player.isPlaying();
    }

    public float getBackgroundVolume() {
        return volume;
    }

    public void setBackgroundVolume( float volume ) {
        this.volume = volume;
        if ( player != null ) {
            player.setVolume( volume, volume );
        }
    }

    /**
     * After end every field is back to its start value, and the playback calls do nothing until a
     * new preload or play loads a player.
     */
    public void end() {
        if ( player != null ) {
            player.release();
        }
        player = null;
        path = null;
        paused = false;
        pausedInBackground = false;
    }

    public void onEnterBackground() {
        if ( isBackgroundMusicPlaying() ) {
            player.pause();
            pausedInBackground = true;
        }
    }

    public void onEnterForeground() {
        // Only a pause made by onEnterBackground is undone; a track that the engine paused before
        // the app left the foreground stays paused.
        if ( pausedInBackground ) {
            player.start();
            pausedInBackground = false;
        }
    }

    private MediaPlayer createPlayer( String path ) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            if ( path.startsWith( "/" ) ) {
                mediaPlayer.setDataSource( path );
            } else {
                AssetFileDescriptor descriptor = context.getAssets().openFd( path );
                mediaPlayer.setDataSource( descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength() );
                // The descriptor is closed once setDataSource has taken it, before prepare.
                descriptor.close();
            }
            mediaPlayer.prepare();
            // A volume set while no player was loaded still applies, because each new player takes
            // the stored value.
            mediaPlayer.setVolume( volume, volume );
            return mediaPlayer;
        } catch ( Exception e ) {
            Log.e( "Music", "Cannot load " + path + ": " + e );
            mediaPlayer.release();
            return null;
        }
    }
}
