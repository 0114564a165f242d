/*
 * Sets up the engine's Android side when the launcher activity is created, in dependency order:
 * the static helpers first, then FzController, FacebookHelper and MarketingAnalyticsService. After
 * that it asks for the expansion download if one is needed. Each later lifecycle callback is
 * relayed to the same objects, with foreground and background changes going to AndroidHelper. The
 * getters let other code and the tests reach the instances created here.
 */
package gi.f11;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elravo.fzmobile.fzview.FzController;
import com.elravo.smileyboomandroid.ExpansionDownloaderService;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * The launcher activity. It creates the parts that the engine calls and forwards its lifecycle to
 * them.
 */
public class NativeActivity extends Activity {
	private FzController fzController;
	private FacebookHelper fbHelper;
	private MarketingAnalyticsService marketingAnalyticsService;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// Both static helpers are given this activity before any object below is built.
		AndroidHelper.init( this );
		ExpansionHelper.init( this );
		fzController = new FzController( this );
		fbHelper = new FacebookHelper( this );
		fbHelper.onCreate( savedInstanceState );
		// Needs AndroidHelper and fzController, so it comes last.
		marketingAnalyticsService = new MarketingAnalyticsService( this );
		marketingAnalyticsService.onCreate();
		// Passing the launch intent lets the downloader library decide whether the expansion
		// service must start.
		DownloaderClientMarshaller.startDownloadServiceIfRequired( this, getIntent(), ExpansionDownloaderService.class );
	}

	@Override
	protected void onStart() {
		super.onStart();
		marketingAnalyticsService.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AndroidHelper.onEnterForeground();
		fbHelper.onResume();
		marketingAnalyticsService.onResume();
	}

	@Override
	protected void onPause() {
		// The helpers hear of the pause before super.onPause. In onResume it is the other way
		// round: super runs first.
		AndroidHelper.onEnterBackground();
		fbHelper.onPause();
		marketingAnalyticsService.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		marketingAnalyticsService.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Teardown ends with AndroidHelper, after the objects that were created from it.
		fbHelper.onDestroy();
		marketingAnalyticsService.onDestroy();
		AndroidHelper.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		fbHelper.onSaveInstanceState( outState );
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		fbHelper.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	public void onBackPressed() {
		// The marketing service sees the back press first, and the activity's default handling
		// runs only when that service returns false.
		if ( !marketingAnalyticsService.onBackPressed() ) {
			super.onBackPressed();
		}
	}

	public FzController getFzController() {
		return fzController;
	}

	public FacebookHelper getFbHelper() {
		return fbHelper;
	}

	public MarketingAnalyticsService getMarketingAnalyticsService() {
		return marketingAnalyticsService;
	}
}
