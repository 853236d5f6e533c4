/*
 * Hosts a native game engine inside an Android activity and gives it static entry points for
 * consent, Google Play Games sign-in and achievements, sharing, rating prompts, audio, the
 * accelerometer and pixel transfer. onCreate runs the consent screen as a child activity with
 * request code 1. It calls InitGameAfterGDPR at once when stored consent validates, or later when
 * the child reports OK. That step hands the asset manager to native code, snapshots memory, builds
 * the audio and accelerometer helpers and creates the shared handler. Most static methods reach
 * the live instance through the mainActivity weak reference, so they depend on onCreate having
 * run.
 */
package org.bradero.lib;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.bradero.gdpr.GDPRActivity;
import com.bradero.gdpr.GDPRActivityEnum;
import com.bradero.gdpr.GDPRConsent;
import com.bradero.sallyssalon2.R;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Subclasses hook in through PrepareGame, finishOnCreate, purchaseRefreshInventory and
 * setPackageName. Here the first three are empty, so without an override they do nothing.
 */
public class GF2Activity extends BaseGameActivity {
	/**
	 * Message codes read by the handler built in InitGameAfterGDPR. A message with any other what
	 * value falls through the switch and is ignored.
	 */
	public final static int HANDLER_SHOW_DIALOG = 1007;
	public final static int MESSAGE_PrepareGame = 3001;
	public static final int PLAYHAVEN_REQUEST_CODE = 6001;
    public static String TAG = "GF2Activity";
	/**
	 * Stays null until InitGameAfterGDPR runs, which happens only after consent. showMessageBox
	 * and rendererInitialized both send through it, so they need that step to have completed.
	 */
	public static Handler handler;

    static final int RC_REQUEST = 10001;
    public static final int RC_RESOLVE = 5000;
    /**
     * Request code used when opening the achievements screen. onActivityResult only acts on code
     * 1, so results for this code pass straight through.
     */
    public final static int RC_UNUSED = 5001;

	public static String m_DataFileName = "";

	private URLConnection m_Connection = null;
	private ArrayList<LinearLayout> m_Views = new ArrayList<LinearLayout>();
	private float m_Density = 0.0f;
	private String m_CurrentUser = "Test";
    /**
     * Holds the OBB directory path, not the external files directory, once InitGameAfterGDPR has
     * run. Before that it is an empty string.
     */
    private static String externalFilesDir = "";
    /**
     * Set only by setPackageName and null before it runs. The rate button reads it to build the
     * store link.
     */
    private static String packageName;

    /**
     * Staging pair for pixel transfer: bufferTransferAllocate creates both, the caller fills the
     * buffer, and bufferTransferToBitmap copies it into the bitmap.
     */
    private static Bitmap mBitmap;
    private static ByteBuffer mByteBuffer;
    /**
     * Set when the image share chooser is started. The next onResume clears it and frees the
     * transfer buffers.
     */
    private static boolean sharingImageActivityRunning;

    /**
     * Becomes true after the first sign-in result, whether it succeeded or failed.
     * postStartSignOut will not sign out until it is set.
     */
    private boolean m_GooglePlayInitialized = false;
	private static AssetManager assetManager;

	private static GF2Accelerometer accelerometer;
	private static GF2Music backgroundMusicPlayer;
	private static GF2Sound soundPlayer;
	/**
	 * Remembers the state the game asked for, so onPause and onResume can switch the sensor off
	 * and back on without losing that choice.
	 */
	private static boolean accelerometerEnabled;
	private AudioManager audio;
	/**
	 * Filled once in InitGameAfterGDPR. The three memory getters return that snapshot, not live
	 * values, and need initialisation to have run.
	 */
	private static ActivityManager.MemoryInfo minfo;
	
	/**
	 * Replaced on every onCreate. get() returns null once the activity is collected, and several
	 * static methods dereference it without checking.
	 */
	public static WeakReference<GF2Activity> mainActivity;

	public boolean downloadingDone = false;
	

	/**
	 * Asks the base helper for the games client only.
	 */
	protected GF2Activity() { super(BaseGameActivity.CLIENT_GAMES); }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Debug logging is switched on before super.onCreate, so it is already active while the
	    // base class sets up.
	    enableDebugLog(true);
		super.onCreate(savedInstanceState);

        // Set before the consent flow starts, so static callers can reach this instance even while
        // consent is still pending.
        mainActivity = new WeakReference<GF2Activity>(this);

		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Limits automatic sign-in to a single attempt. Later attempts come from postStartSignIn
        // or triggerStoreApi.
        getGameHelper().setMaxAutoSignInAttempts(1);

        // setup must precede validate. When validation fails, game initialisation waits until
        // onActivityResult sees consent granted.
        GDPRConsent.getInstance().setup(getApplication());
        if(!GDPRConsent.getInstance().validate()){
			createGDPRDialog(GDPRActivityEnum.GDPR_CONSENT);
		}else{
        	InitGameAfterGDPR();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The immersive flags are reapplied each time the window regains focus, so the bars hide
		// again after dialogs or other activities.
		if (hasFocus) {
			hideSystemUI();
		}
	}
	protected void InitGameAfterGDPR() {
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// If another app is playing music, a pause command is broadcast on the stock music service
		// action, so it does not mix with the game's audio.
		if (audio.isMusicActive()) {
			Intent i = new Intent("com.android.music.musicservicecommand");
			i.putExtra("command", "pause");
			sendBroadcast(i);
		}
		
		// The OBB directory is recorded for getExternalFilesDir before native initialisation reads
		// paths.
		externalFilesDir = this.getApplicationContext().getObbDir().getAbsolutePath();
		assetManager = getAssets();
		// Native code receives the asset manager before any audio helper is created.
		nativeOnCreate(assetManager);

		// A memory snapshot is taken once here, and isLowOnMemory and the other memory getters
		// read from it.
		minfo = new ActivityManager.MemoryInfo();
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		am.getMemoryInfo(minfo);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);


		// Every static audio and accelerometer method forwards to these objects, so calling one
		// before this point dereferences null.
		accelerometer = new GF2Accelerometer(this);
		backgroundMusicPlayer = new GF2Music(this);
		soundPlayer = new GF2Sound(this);
			
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		GF2Bitmap.setContext(this);
		
		// The no-argument Handler binds to the current thread's looper, which is the main thread
		// here. Other threads can therefore post dialogs and PrepareGame through it, and the work
		// runs on the UI thread.
		handler = new Handler() {

			@Override public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLER_SHOW_DIALOG:
					showDialog(((DialogMessage) msg.obj).title, ((DialogMessage) msg.obj).message);
					break;
				case MESSAGE_PrepareGame:
					PrepareGame();
					break;

				}
			}
		};
        // Subclass hook, run last, after the handler exists.
        finishOnCreate();
	}

	/**
	 * Uses request code 1, which is the code onActivityResult matches. step selects which consent
	 * screen the child activity shows.
	 */
	private void createGDPRDialog(GDPRActivityEnum step) {
		Intent gdprIntent = new Intent(this, GDPRActivity.class);
		step.attachTo(gdprIntent);
		startActivityForResult(gdprIntent, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	/**
	 * Pairs names and values by index into one map. When either array is null, the event is sent
	 * with an empty map. paramvals must be at least as long as paramnames.
	 */
	public static void appsflyerTrackCustomEventStatic(String event, String[] paramnames, String[] paramvals){
		Map<String, Object> eventValue = new HashMap<String, Object>();
		try {
			if (paramnames != null && paramvals != null) {
				for (int i = 0; i < paramnames.length; i++) {
					eventValue.put(paramnames[i], paramvals[i]);
				}
			}
			// A NullPointerException raised here, for instance when mainActivity was never set, is
			// logged rather than propagated.
			AppsFlyerLib.getInstance().logEvent(mainActivity.get(), event, eventValue);
		} catch (NullPointerException e){
			Log.w(TAG, "appsflyerTrackCustomEvent NullPointer exception: " + e.toString());
		}
	}
 	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		int keycode = event.getKeyCode();
		// Native code sees every key event first, and a true result consumes it. The volume keys
		// then adjust the music stream, which setVolumeControlStream also targets, once a press.
		if ( nativeDispatchKeyEvent(event.getAction(), keycode) )
			return true;

		if ( keycode == KeyEvent.KEYCODE_VOLUME_UP ) // Hardware buttons
		{
			if ( event.getAction() == KeyEvent.ACTION_DOWN )
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			// True is returned for both the press and the release, so the key is consumed and the
			// system does not apply a second volume change.
			return true;
		}
		if ( keycode == KeyEvent.KEYCODE_VOLUME_DOWN ) 
		{
			if ( event.getAction() == KeyEvent.ACTION_DOWN )
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			return true;
		}
		return false;
	}
 	
	protected static native boolean nativeDispatchKeyEvent(int action, int keycode);

	/**
	 * Posts to the handler instead of calling PrepareGame directly, so PrepareGame runs on the
	 * handler's thread whatever thread calls this.
	 */
	protected void rendererInitialized(GL10 gl) {
		handler.sendMessage(Message.obtain(handler, MESSAGE_PrepareGame));
	}
	
	protected void PrepareGame(){}

	private static native void nativeOnCreate(AssetManager assetManager);

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + responseCode + "," + intent);
		super.onActivityResult(requestCode, responseCode, intent);

		// Drives the consent loop. A user who declines and then accepts goes through these steps:
		// CONSENT_NOK opens GDPR_ASK_AGAIN, ASK_AGAIN_OK reopens GDPR_CONSENT, and CONSENT_OK runs
		// InitGameAfterGDPR. Any other result code leaves the game uninitialised.
		if(requestCode == 1){
			if(responseCode == GDPRActivity.GDPR_CONSENT_OK){
				InitGameAfterGDPR();
			}
			if(responseCode == GDPRActivity.GDPR_CONSENT_NOK){
				createGDPRDialog(GDPRActivityEnum.GDPR_ASK_AGAIN);
			}
			if(responseCode == GDPRActivity.GDPR_ASK_AGAIN_OK){
				createGDPRDialog(GDPRActivityEnum.GDPR_CONSENT);
			}
		}
	}

	/**
	 * The field is cleared afterwards, so repeated calls are no-ops.
	 */
	public void dismissCurrentProgressDialog() {
		if (progressDialog != null) {
			progressDialog.hide();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void displayMessage(final String pMessage) {
		// Null messages are skipped. The toast uses the mainActivity context rather than this
		// instance.
		if (pMessage != null) {
			Toast.makeText(GF2Activity.mainActivity.get(), pMessage, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns false when the activity is gone, when there is no Wi-Fi network info, or when Wi-Fi
	 * is not connected.
	 */
	public static boolean isOnWifiConnection() {
        final GF2Activity gf2 = mainActivity.get();
		if (gf2 != null) {
			ConnectivityManager connManager = (ConnectivityManager) gf2
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiInfo != null && wifiInfo.isConnected()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Sends plain text through the system chooser, with title as the subject and text as the body.
	 */
	public static void showNativeShare(String title, String path, String text) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        GF2Activity.mainActivity.get().startActivity(Intent.createChooser(sharingIntent, "Share using"));
	}

	/**
	 * Shares a PNG that must already exist in the cache directory under imageFilename, the same
	 * place saveTransferredBitmap writes to.
	 */
	public static void showNativeShareImage(String subject, String bodyText, String imageFilename) {
	    Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
	    intent.putExtra(Intent.EXTRA_TEXT, bodyText);

        File cacheFile = new File(GF2Activity.mainActivity.get().getCacheDir(), imageFilename);
        Uri uri = Uri.fromFile(cacheFile);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        // Marks the share as in flight, so the next onResume frees the transfer bitmap and buffer.
        GF2Activity.sharingImageActivityRunning = true;
        Log.d("GF2Activity", "Sharing image: " + uri.toString());
	    GF2Activity.mainActivity.get().startActivity(Intent.createChooser(intent, "Share using"));
	}

    public static String getCurrentLanguage() {
        Context context = GF2Activity.mainActivity.get();
        // Falls back to a fixed language tag when no activity is available. Otherwise it reads the
        // language_code string resource.
        if (context == null) {
            return "en-US";
        }
        else {
            return context.getString(R.string.language_code);
        }
    }

	/**
	 * Entry point of the rating flow: yes leads to the like dialog and no leads to the dislike
	 * dialog. The texts are fetched on the calling thread, and the dialog is built on the UI
	 * thread.
	 */
	public static void showRatingPromptDeriver() {

        final String title = getTextWithId("RATING_DERIVER_TITLE");
		final String no_button = getTextWithId("BUTTON_NO");
		final String yes_button = getTextWithId("BUTTON_YES");

		GF2Activity.mainActivity.get().runOnUiThread(new Runnable() {
			@Override
			public void run() {
                new AlertDialog.Builder(GF2Activity.mainActivity.get(), android.R.style.Theme_Material_Light_Dialog_MinWidth)
                    .setTitle(title)
                    .setMessage("")
                    .setPositiveButton(yes_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            showRatingPromptLike();
                        }
                     })
                    .setNegativeButton(no_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) 
                        {
                            showRatingPromptDislike();
                        }
                    })
                    .show();
			}
		});
	}    

	
	/**
	 * Rate opens the store page and then stops all future prompts. Later does nothing, so the
	 * prompt may appear again. No stops future prompts without rating.
	 */
	public static void showRatingPromptLike() {

        final String title = getTextWithId("RATING_LIKE_TITLE");
        final String message = getTextWithId("RATING_LIKE_MESSAGE");
        final String ok_button = getTextWithId("RATING_LIKE_RATE_BUTTON");
        final String later_button = getTextWithId("RATING_LIKE_REMIND_BUTTON");
        final String cancel_button = getTextWithId("RATING_LIKE_NO_BUTTON");

		GF2Activity.mainActivity.get().runOnUiThread(new Runnable() {
			@Override
			public void run() {
                new AlertDialog.Builder(GF2Activity.mainActivity.get(), android.R.style.Theme_Material_Light_Dialog_MinWidth)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(ok_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            final String appPackageName = GF2Activity.getGF2PackageName();
                            // Uses the name stored by setPackageName. If that was never called,
                            // the link carries id=null.
                            GF2Activity.mainActivity.get().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            GF2Activity.setNeverShowRatingPrompt(true);
                        }
                     })
                    .setNeutralButton(later_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) 
                        {
                            ;
                        }
                    })
                    .setNegativeButton(cancel_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) 
                        {
                            GF2Activity.setNeverShowRatingPrompt(true);
                        }
                    })
                    .show();
			}
		});
	}    
	
	/**
	 * Offers a feedback email. Both buttons mark the prompt as never to be shown again, so a user
	 * who dislikes the app is asked at most once.
	 */
	public static void showRatingPromptDislike() {

		final String title = getTextWithId("RATING_DISLIKE_TITLE");
		final String message = getTextWithId("RATING_DISLIKE_MESSAGE");
		final String feedback_button = getTextWithId("RATING_DISLIKE_FEEDBACK_BUTTON");
		final String cancel_button = getTextWithId("BUTTON_CANCEL");

		GF2Activity.mainActivity.get().runOnUiThread(new Runnable() {
			@Override
			public void run() {
                new AlertDialog.Builder(GF2Activity.mainActivity.get(), android.R.style.Theme_Material_Light_Dialog_MinWidth)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(feedback_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The subject is built as the bracketed game title followed by the
                            // feedback text, joined by a space.
                            String subject = "[" + getTextWithId("GAME_TITLE") + "] " + getTextWithId("RATING_FEEDBACK_MESSAGE");
                            intent.setData(Uri.parse("mailto:feedback@studio.example?subject=" + subject));
                            GF2Activity.mainActivity.get().startActivity(intent);
                            GF2Activity.setNeverShowRatingPrompt(true);
                        }
                     })
                    .setNegativeButton(cancel_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) 
                        {
                            GF2Activity.setNeverShowRatingPrompt(true);
                        }
                    })
                    .show();
			}
		});
	}    	
	

	/**
	 * Starts the installed app whose package name is in NAMESPACE_UI, in a new task. Returns false
	 * when it is not installed or when starting it throws.
	 */
	public static boolean tryOpenGHOSApp() {
		String NAMESPACE_UI = "com.bradero.gca";
		GF2Activity activity = GF2Activity.mainActivity.get();
		PackageManager pm = activity.getPackageManager();

		Intent launchIntent = pm.getLaunchIntentForPackage(NAMESPACE_UI);
		if( launchIntent != null )
		{
			try{
				launchIntent .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(launchIntent);
				return true;
			} catch(Exception e) {
				return false;
			}
		}
		return false;
	}

	public static String getCurrentVersionStatic(){
		GF2Activity activity = GF2Activity.mainActivity.get();
		if (activity != null) {
			try {
				// Joins the version name and version code with a dot, so name 1.2 with code 34
				// gives 1.2.34. The result is empty when the activity is gone or the lookup fails.
				PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				return info.versionName + "." + info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

    public static String getStoreID(){
		GF2Activity activity = GF2Activity.mainActivity.get();
		// Returns a fixed fallback when no activity is available. Otherwise it reads the store_id
		// string resource.
		if (activity == null) {
			return "English";
		} else {
            return activity.getString(R.string.store_id);
		}
    }

    protected String base64EncodedPublicKey;
    protected boolean   mQueryInventorySuccessful = false;
    protected String    m_Url = null;
    protected Integer   m_ObtainUrlState = 0;
    /**
     * Held so dismissCurrentProgressDialog can close whichever dialog is currently showing.
     */
    protected ProgressDialog progressDialog = null;

    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
    }
        
protected void ndkGameInitialized(){}
	
	public void triggerStoreApi(){
        // Reconnects only when the client is neither signed in nor mid-connection, so connection
        // attempts do not overlap.
        if (!getGameHelper().isSignedIn() && !getGameHelper().isConnecting()){
            getGameHelper().reconnectClient();
        }
	}

	public static void triggerStoreApiStatic() {
		GF2Activity.mainActivity.get().triggerStoreApi();
	}
	
	public static void InAppPurchaseBuy(final String str) {
        
	}
	
	/**
	 * Safe to call from any thread because the handler shows the dialog on the main thread. It
	 * requires the handler to exist, which means consent must be complete.
	 */
	public static void showMessageBox(String title, String message) {
		Message msg = new Message();
		msg.what = HANDLER_SHOW_DIALOG;
		msg.obj = new DialogMessage(title, message);

		handler.sendMessage(msg);
	}
	
	private void showDialog(String title, String message) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.create()
				.show();
	}

	public static GF2Activity getDisplayLinkStatic() {
		return GF2Activity.mainActivity.get();
	}
	
	public static long getAvailableMemory() {
		return minfo.availMem;
	}
	
	public static long getMemoryThreshold() {
		return minfo.threshold;
	}
	
	public static boolean isLowOnMemory() {
		return minfo.lowMemory;
	}

	
	String getCurrentUser() {
		return m_CurrentUser;
	}
	
	void setCurrentUser(String user) {
		m_CurrentUser = user;
	}

	/**
	 * Each user gets a separate preferences file named after m_CurrentUser, which defaults to
	 * "Test".
	 */
	protected SharedPreferences getSharedPreferencesForCurrentUser() {
		return getSharedPreferences(m_CurrentUser, MODE_PRIVATE);
	}

	/**
	 * Each call returns a new editor. The caller must commit or apply it for changes to persist.
	 */
	protected SharedPreferences.Editor getSharedPreferencesEditor() {
		return getSharedPreferencesForCurrentUser().edit();
	}
	
	private static long getAvailableSpaceInBytes(){
		return -1;
	}

	public static long getAvailableStorageSpace(){
		return 100;
	}
	
	public static int getAndroidVersion(){
		return 14;
	}
	
	public static int getBuildVersionSDK(){
		return Build.VERSION.SDK_INT;
	}

	

	public static String getDataFileName() {
		return m_DataFileName;
    }
    
    public static String getExternalFilesDir() { return externalFilesDir;}

	public void purchaseSetup() {

	}

    public static void inAppPurchaseSetup() {
    }
    
    /**
     * Clears the success flag and then calls the subclass hook on the UI thread. Does nothing when
     * the activity is gone.
     */
    public static void inAppPurchaseRefreshInventory() {
        Log.d(TAG, "inAppPurchaseRefreshInventory() called.");
        final GF2Activity activity = GF2Activity.mainActivity.get();
    	if ( activity != null ) {
            activity.runOnUiThread( new Runnable() {
                public void run() {
                    activity.mQueryInventorySuccessful = false;
                    activity.purchaseRefreshInventory();
                }
            });
    	}
    }
    public void purchaseRefreshInventory(){}

    /**
     * Kills this process at once, so no further lifecycle callbacks run.
     */
    public static void terminateProcess(){
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onResume()
    {
    	super.onResume();
    	
        // Re-enables the sensor only when the game had requested it before the pause.
        if (accelerometerEnabled) {
        	accelerometer.enable();
        }
	    // Returning from the share chooser means the image file has already been written, so the
	    // in-memory transfer buffers can be released.
	    if (GF2Activity.sharingImageActivityRunning) {
	        GF2Activity.bufferTransferCleanup();
	        GF2Activity.sharingImageActivityRunning = false;
	    }
    }

    @Override
    protected void onPause()
    {
    	super.onPause();
    	
        // Turns the sensor off while paused but keeps the flag, so onResume can restore it.
        if (accelerometerEnabled) {
        	accelerometer.disable();
        }
    }


    protected static native void nativeOnCloudLoad(byte[] saveData);
	public static void cloudSaveData(byte[] data){  }
	public static void cloudLoadData(){  }


    /**
     * Both methods need the accelerometer created in InitGameAfterGDPR.
     */
    public static void enableAccelerometer() {
    	accelerometerEnabled = true;
        accelerometer.enable();
    }
    
    public static void disableAccelerometer() {
    	accelerometerEnabled = false;
        accelerometer.disable();
    }
    
	/**
	 * This and the following audio methods forward to helpers created in InitGameAfterGDPR, so
	 * they need consent to have been granted.
	 */
	public static void preloadBackgroundMusic(String file){
        backgroundMusicPlayer.preloadBackgroundMusic(file);
    }
    
    /**
     * Used to play background music.
     * @param file The path of the background music file.
     * @param isLoop Whether the background music loop or not.
     */
    public static void playBackgroundMusic(String file, boolean isLoop){
        backgroundMusicPlayer.playBackgroundMusic(file, isLoop);
    }
    
    /**
     * Stop playing background music.
     */
    public static void stopBackgroundMusic(){
        backgroundMusicPlayer.stopBackgroundMusic();
    }

    /**
     * Pause playing background music.
     */
    public static void pauseBackgroundMusic(){
        backgroundMusicPlayer.pauseBackgroundMusic();
    }
                
    /**
     * Resume playing background music.
     */
    public static void resumeBackgroundMusic(){
        backgroundMusicPlayer.resumeBackgroundMusic();
    }
                
    /**
     * Rewind playing background music.
     */
    public static void rewindBackgroundMusic(){
        backgroundMusicPlayer.rewindBackgroundMusic();
    }
                
    /**
     * Indicates whether any background music can be played or not.
     * @return <b>true</b> if the background music is playing, otherwise it return <b>false</b> .
     */
    public static boolean isBackgroundMusicPlaying(){
        return backgroundMusicPlayer.isBackgroundMusicPlaying();
    }
                
    /**
     * Gets the volume of the background music.
     * @return The volume value. 0 is the minimum and 1 is the maximum.
     */
    public static float getBackgroundVolume(){
        return backgroundMusicPlayer.getBackgroundVolume();
    }

    /**
     * Sets the volume of the background music.
     * @param volume The new background music volume. The volume value can be between 0.0f and 1.0f .
     */
    public static void setBackgroundVolume(float volume){
        backgroundMusicPlayer.setBackgroundVolume(volume);
    }

    /**
     * Play the music effect.
     * @param file The path of the effect file.
     * @param loop Whether to loop the effect playing.
     * @return The SoundId,will pass it to other interfaces.
     */
    public static int playEffect(String file, boolean loop){
        return soundPlayer.playEffect(file, loop);
    }

    /**
     * Stop playing music effect.
     * @param soundId The return value of function playEffect.
     */
    public static void stopEffect(int soundId){
        soundPlayer.stopEffect(soundId);
    }

    /**
     * Pause playing music effect.
     * @param soundId The return value of function playEffect.
     */
    public static void pauseEffect(int soundId){
        soundPlayer.pauseEffect(soundId);
    }
    /**
     * Resume playing music effect.
     * @param soundId The return value of function playEffect.
     */
    public static void resumeEffect(int soundId){
        soundPlayer.resumeEffect(soundId);
    }
    
    /**
     *  The volume of the effects.
     * @return The volume value. 0 is the minimum and 1 is the maximum.
     */
    public static float getEffectsVolume(){
        return soundPlayer.getEffectsVolume();
    }
        
    /**
     * Set the volume of effects.
     * @param volume The new effects volume. The volume value can be between 0.0f and 1.0f .
     */
    public static void setEffectsVolume(float volume){
        soundPlayer.setEffectsVolume(volume);
    }
    
    /**
     * Preload the music effect.
     * @param file The path of the effect file.
     */
    public static void preloadEffect(String file){
        soundPlayer.preloadEffect(file);
    }
        
    /**
     * Unload the preloaded effect from internal buffer.
     * @param file The path of the effect file.
     */
    public static void unloadEffect(String file){
        soundPlayer.unloadEffect(file);
    }

    /**
     * Stop playing all playing effects.
     */
    public static void stopAllEffects(){
        soundPlayer.stopAllEffects();
    }

    /**
     * Pause playing all playing effects.
     */
    public static void pauseAllEffects(){
        soundPlayer.pauseAllEffects();
    }
    
    /**
     * Resume all paused effects.
     */
    public static void resumeAllEffects(){
        soundPlayer.resumeAllEffects();
    }

    /**
     * Releases both the music player and the effects player.
     */
    public static void end(){
        backgroundMusicPlayer.end();
        soundPlayer.end();
    }

     protected static native void nativeAddBoughtPurchase(String purchaseString);
     protected static native void setNeverShowRatingPrompt(Boolean neverShow);

// GOOGLE PLAY SUPPORT
    protected static native void nativeOnGameCenterLoginFailed();
    protected static native void nativeOnGameCenterLoginSucceed();
    
	@Override
	public void onSignInFailed() {
		// On failure, native code is told before the flag is set. On success the order is
		// reversed. Either way, sign-out becomes possible afterwards.
		nativeOnGameCenterLoginFailed();
        m_GooglePlayInitialized = true;
	}

	@Override
	public void onSignInSucceeded() {
        m_GooglePlayInitialized = true;
        nativeOnGameCenterLoginSucceed();
	}

    /**
     * Runs on the UI thread and starts a user-initiated sign-in only when the user is not already
     * signed in.
     */
    public static void postStartSignIn() {
        final GF2Activity activity = GF2Activity.mainActivity.get();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isSignedIn()) {
                    activity.beginUserInitiatedSignIn();
                }
            }
        });
    }

    public static void postStartSignOut() {
        final GF2Activity activity = GF2Activity.mainActivity.get();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Signs out only when the user is signed in and a first sign-in result has
                // arrived.
                if (activity.isSignedIn() && activity.m_GooglePlayInitialized) {
                    activity.signOut();
                }
            }
        });
    }

    public static void updateAchievement(final String achievementId, final float percentComplete) {
        final GF2Activity activity = GF2Activity.mainActivity.get();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isSignedIn()) {
                    // Only full completion unlocks the achievement, and partial progress is
                    // dropped. For example, 99.9 does nothing, while 100 unlocks. Nothing happens
                    // when the user is signed out.
                    if (percentComplete >= 100.0f) {
                        Games.Achievements.unlock(activity.getApiClient(), achievementId);
                    }
                }
            }
        });
    }

    public static void showAchievementWindow() {
        final GF2Activity activity = GF2Activity.mainActivity.get();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the achievements screen only when the user is signed in.
                if (activity.isSignedIn()) {
                    activity.startActivityForResult(Games.Achievements.getAchievementsIntent(activity.getApiClient()), RC_UNUSED);
                }
            }
        });
    }

    public static boolean gameCircleIsConnected() {
        // Dereferences the weak reference without a null check, so it requires a live activity.
        return mainActivity.get().isSignedIn();
    }

    public static boolean gameCircleIsInitialized() {
        return mainActivity.get().m_GooglePlayInitialized;
    }
// END GOOGLE PLAY SUPPORT
	

	protected static native void nativeInitializeAndroid();
	
	private static native void nativeSetPaths(String apkPath);
	protected static native String getTextWithId(String idStr);
	
	protected static native void nativePurchasePriceAdded(String palmProductId, String price, String currency);
	protected static native void nativePurchaseFailed(String palmProductId);
	protected static native void nativePurchaseSucceed(String palmProductId);
	protected static native void nativePurchaseInitialized();
	protected static native void nativePurchasesRestored();
	/**
	 * @return true if the interstitial is already loaded otherwise false
	 */
	public static boolean interstitialPresent(){ return false; }
	protected static native void nativeOnInterstitialAdOpen();
	protected static native void nativeOnInterstitialAdClose();
	protected static native void nativeOnInterstitialAdReceive();
	protected static native void nativeOnInterstitialAdLeaveApplication();
	protected static native void nativeOnInterstitialAdFail();

	public static String getGF2PackageName() {
		return packageName;
	}

	protected void finishOnCreate(){
	}

	/**
	 * Stores the name, resolves the installed APK path through the package manager and passes it
	 * to native code. An unknown package aborts with a RuntimeException.
	 */
	protected void setPackageName(String packageName)  {
        GF2Activity.packageName = packageName;

	    PackageManager packageManager = getApplication().getPackageManager();
	    ApplicationInfo appInfo = null;
	    try {
	        appInfo = packageManager.getApplicationInfo(packageName, 0);
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	        throw new RuntimeException("Unable to locate assets, aborting...");
	    }
	    String apkPath = appInfo.sourceDir;
	    
	    Log.w("apk path", apkPath);
	    nativeSetPaths(apkPath);
	}

	protected void hideSystemUI() {
		// Set the sticky IMMERSIVE flag.
		// Set the content to appear under the system bars so that the content
		// doesn't resize when the system bars hide and show.
		getWindow().getDecorView().setSystemUiVisibility(
			View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	protected void showYesNoMessage(int i) {

	}
	/**
	 * copyPixelsFromBuffer reads from the buffer's current position. Any failure, such as an
	 * unallocated pair or a buffer that is too small, is logged instead of thrown.
	 */
	public static void bufferTransferToBitmap() {
		try{
			mBitmap.copyPixelsFromBuffer(mByteBuffer);
		} catch(Exception e) {
			Log.e("GF2Activity", "unable to pixels from buffer: " + e.toString());
		}
	}
	public static ByteBuffer bufferTransferAllocate(int width, int height) {
		// ARGB_8888 uses four bytes per pixel, so 320 by 240 needs 307200 bytes. A direct buffer
		// is allocated so native code can write into it.
		int size = width * height * 4;

	    mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mByteBuffer = ByteBuffer.allocateDirect(size);

		Log.d("GF2Activity", "Allocated " + size + " bytes");
	    return mByteBuffer;
	}

    /**
     * Requires a prior allocation, because the bitmap is recycled before both references are
     * cleared.
     */
    public static void bufferTransferCleanup() {
    	mBitmap.recycle();
        mBitmap = null;
        mByteBuffer = null;
    }

	public static void saveTransferredBitmap(String filename) {
		// Writes into the cache directory, the same location showNativeShareImage reads from.
		File cacheFile = new File(GF2Activity.mainActivity.get().getCacheDir(), filename);

		// save bitmap to file
		try {
	    	// Any existing file is deleted first, so the write starts from an empty file.
	    	if (cacheFile.exists()) {
		    	cacheFile.delete();
	    	}
			try (FileOutputStream out = new FileOutputStream(cacheFile)) {
				// PNG is lossless, so the quality value of 100 has no effect here.
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

				out.flush();
			}

	    	// Makes the file readable by everyone, so the app that receives the share can open it
	    	// through the file URI.
	    	cacheFile.setReadable(true, false);

		    Log.d("GF2Activity", "Save bitmap to file: " + cacheFile.toString());
		} catch (Exception e) {
		    Log.e("GF2Activity", "unable to save bitmap to file: " + cacheFile.toString() + ": " + e.toString());
		}
	}

	// Android only: return the os.version system property
	public static String getOsVersion() {
		return System.getProperty("os.version");
	}

	// Android only: return the incremental build version
	public static String getBuildVersionInc() {
		return Build.VERSION.INCREMENTAL;
	}
	public static String getBuildDevice() {
		return Build.DEVICE;
	}
	public static String getBuildModel() {
		return Build.MODEL;
	}
	public static String getBuildProduct() {
		return Build.PRODUCT;
	}

	public static void showBrowser(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));

		Context context = GF2Activity.mainActivity.get();
		// Does nothing when the activity is gone.
		if (context != null) {
			context.startActivity(i);
		}
	}
}
