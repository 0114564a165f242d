/*
 * Mounts an OBB expansion file that lives under external storage and tells native code through
 * mountedCallback once it is mounted. init must run first so that storageManager is set. mountObb
 * does its checks and the mount request on the UI thread, and the mount result arrives later
 * through a listener. getMountedObbPath looks up where an already mounted file's contents can be
 * read.
 */
package gi.f11;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.File;

public class ExpansionHelper {
	private static boolean _initialized = false;
	private static StorageManager storageManager;
	// StorageManager holds the listener only weakly, so the pending mount's listener is kept here.
	private static OnObbStateChangeListener obbListener;

	/**
	 * Uses the application context so the StorageManager does not hold on to the activity.
	 */
	public static void init( Activity activity ) {
		storageManager = (StorageManager) activity.getApplicationContext().getSystemService( Context.STORAGE_SERVICE );
	}

	/**
	 * pathToObb is appended directly to the external storage root, so it must carry its own
	 * leading separator, for example "/Android/obb/x.obb". A missing file returns quietly without
	 * calling back.
	 */
	public static void mountObb( final String pathToObb ) {
		AndroidHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String obbFilePath = Environment.getExternalStorageDirectory().toString() +
						pathToObb;
				File mainFile = new File( obbFilePath );
				if ( mainFile.exists() ){
					Log.d( "app", "FILE: " + obbFilePath + " Exists" );
				} else {
					Log.d( "app", "FILE: " + obbFilePath + " DOESNT EXIST" );
					return;
				}

				final String absPath = mainFile.getAbsolutePath();

				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// Like a missing file, this returns quietly and the native callback never fires.
					Log.d( "app", "External storage is not readable" );
					return;
				} else {
					Log.d( "app", "External storage is readable" );
				}

				// An OBB mounted earlier, for example before the activity was recreated, reports
				// success at once without a new mount request.
				if (storageManager.isObbMounted(absPath)) {
					Log.d( "app", "obb file mounted at "
							+ storageManager.getMountedObbPath(absPath) );
					mountedCallback();
				} else {
					// Mounts without a key (null). Only the MOUNTED state triggers the callback;
					// errors and other states are just logged.
					storageManager.mountObb(absPath, null, obbListener = new OnObbStateChangeListener() {
						@Override
						public void onObbStateChange(String path, int state) {
							if ( state == OnObbStateChangeListener.MOUNTED ) {
								Log.d( "app", "Obb mounted at " + storageManager.getMountedObbPath( absPath ) );
								mountedCallback();
							} else {
								Log.d( "app", "Path: " + path + "; state: " + state );
							}
						}
					});
				}
			}
		});

	}

	/**
	 * Builds the same absolute path as mountObb. StorageManager returns null here when the file is
	 * not mounted.
	 */
	public static String getMountedObbPath( String pathToObb ) {
		File mainFile = new File( Environment.getExternalStorageDirectory().toString() +
				pathToObb );
		String ret = storageManager.getMountedObbPath(
				mainFile.getAbsolutePath() );
		Log.d( "app", "Obb mounted path for: " + mainFile + " is " + ret );
		return ret;
	}

	/**
	 * Implemented natively; it is called on the UI thread either directly or from the mount
	 * listener.
	 */
	private static native void mountedCallback();

}
