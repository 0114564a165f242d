/*
 * Static facade that routes audio, alert dialogs, locale lookup and storage-path queries through
 * one shared NativeActivity. It also holds one Music player and one Sound player, both created on
 * the first init. Each audio method forwards to those players, so init must run before any of
 * them, or the null player fields throw NullPointerException. ExpansionHelper and FacebookHelper
 * reach the activity and its UI thread through getActivity.
 */
package gi.f11;

import android.app.AlertDialog;
import android.os.Environment;

import java.util.Locale;

public class AndroidHelper {

	/**
	 * Replaced on every init call; alert, setSupportId, getCurrentLocale and the other helpers all
	 * use whichever activity was passed last.
	 */
	private static NativeActivity activity;
	/**
	 * Null until the first init, so every music method fails before then.
	 */
	private static Music _music = null;
    private static Sound _sound = null;
    
	private static boolean _initialized = false;
	/**
	 * Read once during the first init; later inits keep this value.
	 */
	private static String externalStorageDirectory;
    /**
     * Null until setSupportId is called.
     */
    private static String supportId;
    
	public static void init( NativeActivity activity ) {
		// Every call takes the newest activity, so a recreated activity replaces the destroyed one.
		// Only the first call creates the players.
		AndroidHelper.activity = activity;
		if( _initialized == false ) {
			_music = new Music( activity );
			_sound = new Sound( activity );
			_initialized = true;
			externalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
	}
	
	public static void preloadBackgroundMusic( String pPath ) {
        _music.preloadBackgroundMusic( pPath );
    }
    
    public static void playBackgroundMusic( String pPath, boolean isLoop ) {
        _music.playBackgroundMusic( pPath, isLoop );
    }
    
    public static void resumeBackgroundMusic() {
        _music.resumeBackgroundMusic();
    }
    
    public static void pauseBackgroundMusic() {
        _music.pauseBackgroundMusic();
    }
    
    public static void stopBackgroundMusic() {
        _music.stopBackgroundMusic();
    }
    
    public static void rewindBackgroundMusic() {
        _music.rewindBackgroundMusic();
    }
    
    public static boolean isBackgroundMusicPlaying() {
        return _music.isBackgroundMusicPlaying();
    }
    
    public static float getBackgroundMusicVolume() {
        return _music.getBackgroundVolume();
    }
    public static void setBackgroundMusicVolume( float volume ) {
        _music.setBackgroundVolume( volume );
    }
    
    public static void preloadEffect( String path ) {
        _sound.preloadEffect( path );
    }
    
    public static int playEffect( String path, boolean isLoop, float pitch, float pan, float gain ) {
        return _sound.playEffect( path, isLoop, pitch, pan, gain );
    }
    
    public static void resumeEffect( int soundId ) {
        _sound.resumeEffect( soundId );
    }
    
    public static void pauseEffect( int soundId ) {
        _sound.pauseEffect( soundId );
    }
    
    public static void stopEffect( int soundId ) {
        _sound.stopEffect( soundId );
    }
    
    public static float getEffectsVolume() {
        return _sound.getEffectsVolume();
    }
    public static void setEffectsVolume( float volume ) {
        _sound.setEffectsVolume( volume );
    }
    
    public static void unloadEffect( String path ) {
        _sound.unloadEffect( path );
    }
    
    public static void pauseAllEffects() {
        _sound.pauseAllEffects();
    }
    
    public static void resumeAllEffects() {
        _sound.resumeAllEffects();
    }
    
    public static void stopAllEffects() {
        _sound.stopAllEffects();
    }

    /**
     * Shuts down both players but leaves _initialized set, so a later init does not recreate them.
     */
    public static void end() {
        _music.end();
        _sound.end();
    }

    /**
     * Effects are handled before music here and in onEnterForeground.
     */
    public static void onEnterBackground() {
        _sound.onEnterBackground();
        _music.onEnterBackground();
    }

    public static void onEnterForeground() {
        _sound.onEnterForeground();
        _music.onEnterForeground();
    }
    
    /**
     * Intentionally empty; the players are released only through end.
     */
    public static void onDestroy() {
    }
    
    /**
     * Can be called from any thread, because building and showing the dialog is posted to the
     * activity's UI thread. The negative button has a null listener, so pressing it only dismisses
     * the dialog.
     */
    public static void alert(final String title, final String msg, final String buttonTxt)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(activity )
                    .setTitle(title)
                    .setMessage(msg)
                    .setNegativeButton(buttonTxt, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            }
        });
    }
    
    public static String getSupportId() {
    	return supportId;
    }
    
    public static String getExternalStorageDirectory() {
    	return externalStorageDirectory;
    }
    
    /**
     * The value is stored even when the activity has no FzController, so getSupportId still
     * returns it. It is forwarded only when a controller exists at call time.
     */
    public static void setSupportId( String value ) {
    	supportId = value;
    	if ( activity.getFzController() != null ) {
    		activity.getFzController().setSupportId( value );
    	}
    }
    
    public static NativeActivity getActivity() {
    	return activity;
    }
    
    /**
     * Splits the language code on runs of '-' or '_' and keeps the first piece, so a value such as
     * "pt_BR" or "zh-Hant" becomes "pt" or "zh", while a plain "en" is returned unchanged.
     */
    public static String getCurrentLocale() {
    	Locale current = getActivity().getResources().getConfiguration().locale;
    	String language = current.getLanguage();
    	
    	return language.split("[-_]+")[0];
    }
}
