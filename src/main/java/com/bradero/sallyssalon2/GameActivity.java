/*
 * Android activity that loads the native "game" library, makes its window fullscreen and, in the
 * finishOnCreate hook of GF2Activity, records the store and version details, sets analytics and
 * ad-network privacy options, and builds a frame holding a text field under an OpenGL surface. If
 * the device lacks OpenGL ES 2.0, no view is built and the activity finishes. The lifecycle
 * callbacks log and pass pause and resume to that surface once it exists.
 */
package com.bradero.sallyssalon2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.WindowCompat;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.appsflyer.AppsFlyerLib;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.VunglePrivacySettings;

import org.bradero.lib.GF2Activity;
import org.bradero.lib.GF2EditText;
import org.bradero.lib.GF2GLSurfaceView;
import org.bradero.lib.GF2Renderer;

public class GameActivity extends GF2Activity {

	// Activity name for logging
	private static final String TAG = "GameActivity";
	
	/**
	 * Stays null until finishOnCreate confirms OpenGL ES 2.0 support, so onPause and onResume must
	 * check it before use.
	 */
	private GF2GLSurfaceView mGLView = null;

	protected FrameLayout m_MainView;

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Static and public, set from the store ID: false only for "vanilla" and true for any other
	 * value.
	 */
	public static boolean usingSDK = false;

	// Load the native game library
	static {
		// Runs once when the class is loaded, so the native library is present before any instance
		// of the activity is created.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Display cutout mode exists only from API 28 on; the attributes object returned by the
		// window is changed in place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			final WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		// Window features, flags and theme are set before super.onCreate, because
		// requestWindowFeature must be called before any content is added to the window.
		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
		// Go full screen
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(android.R.style.Theme_Holo_NoActionBar_Fullscreen);
		hideSystemUI();
		Log.w(TAG, "OnCreate");
        super.onCreate(savedInstanceState);
	}

	/**
	 * Method called to create the view and the renderer for openGL.
	 */
	@Override
	protected void finishOnCreate() {

		Log.d("Store ID: ",getStoreID());
		if (getStoreID().equals("vanilla")) {
			usingSDK = false;
		}
		else {
			usingSDK = true;
		}

		// Stays 1 if the package lookup below throws.
		int versionCode = 1;
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (NameNotFoundException e) {
			Log.d("NameNotFoundException", "versionCode");
		}
		// Expansion file name follows the versionCode; for example 28444410 gives
		// main.28444410.com.bradero.sallyssalon2.obb. If the package lookup fails it falls back
		// to version 1.
		m_DataFileName = "main." + versionCode + "." + getPackageName() + ".obb";
		// IMEI and Android ID collection are switched off before start, so tracking begins with
		// both disabled.
		AppsFlyerLib.getInstance().setCollectIMEI(false);
		AppsFlyerLib.getInstance().setCollectAndroidID(false);
		AppsFlyerLib.getInstance().start(this);

		// Each ad network gets consent and do-not-sell settings through its own API; the values
		// are constants here and are not read from any stored consent.
		InneractiveAdManager.setGdprConsent(true);
		InneractiveAdManager.setGdprConsentString("yes");
		InneractiveAdManager.setUSPrivacyString("1YNN");

		VunglePrivacySettings.setGDPRStatus(true, "1.0.0");
		VunglePrivacySettings.setCCPAStatus(true);

		// Unity Ads metadata is written under two keys, each through its own MetaData object that
		// is committed separately.
		MetaData gdprMetaData = new MetaData(this);
		gdprMetaData.set("gdpr.consent", true);
		gdprMetaData.commit();

		MetaData privacyMetaData = new MetaData(this);
		privacyMetaData.set("privacy.consent", true);
		privacyMetaData.commit();

		IronSource.setConsent(true);
		IronSource.setMetaData("do_not_sell", "true");

		AppLovinPrivacySettings.setHasUserConsent(true, this);
		AppLovinPrivacySettings.setDoNotSell(true, this);

		// ORs the fullscreen flag into the current flags, so any other window flags already set
		// are kept.
		WindowManager.LayoutParams attrs = getWindow().getAttributes(); 
		attrs.flags = attrs.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN; 
		getWindow().setAttributes(attrs); 
		
		if (detectOpenGLESSupport()) {
			

			super.setPackageName(this.getApplication().getPackageName());
			
			 // The text field is added before the GL surface, so the surface sits above it in the
			 // frame; setTextField then links the two.
			 m_MainView = new FrameLayout(this);
		     m_MainView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		     
		     GF2EditText editText = new GF2EditText(this);
		     editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		     m_MainView.addView(editText);
		     
		     mGLView  = new GF2GLSurfaceView(this);
	         m_MainView.addView(mGLView);
	         
	        
	        mGLView.setGF2Renderer(new GF2Renderer(this));
	        mGLView.setTextField(editText);
	        setContentView(m_MainView);
		} 
		else {
			// Finishing here leaves mGLView null, which is the case the null checks in onPause and
			// onResume handle.
			Log.d("activity","Device does not support openglES2.0");
			finish();
		}
	}

	@Override
	public void onStart() {
		Log.d(TAG, "onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
	}

	public static void engineReadyStatic() {
	}
	
	@Override
	protected void ndkGameInitialized() {

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void PrepareGame() {
		// Sets the inherited downloadingDone flag at once, so this override runs no download step.
		downloadingDone = true;
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
		if (null != mGLView) {
			mGLView.onPause();
		}
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
		if (null != mGLView) {
			mGLView.onResume();
		}
	}

	private boolean detectOpenGLESSupport() {

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		ConfigurationInfo info = am.getDeviceConfigurationInfo();

		// reqGlEsVersion keeps the major version in the upper 16 bits and the minor version in the
		// lower 16, so 0x20000 is 2.0; for example, a device reporting 0x30001 (3.1) passes.
		return info.reqGlEsVersion >= 0x20000;

	}

	public static String getDefaultUserAgentString()
	{
		return System.getProperty("http.agent");
	}

	/**
	 * Returns true only when Play services report SUCCESS; on a user-resolvable error it shows the
	 * system dialog with request code 9000, otherwise it finishes the activity, and both of these
	 * paths return false.
	 */
	private boolean _checkPlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}
}
