/*
 * Runs the game's main Android activity on top of Cocos2dxActivity: it creates a GL surface with a
 * stencil buffer, loads saved user data, builds a billing client around an IabManager listener,
 * and holds a full wake lock while the activity is resumed. When the billing setup callback
 * reports code 0, it passes IabManager's product identifiers, typed "inapp", back to the client
 * together with another IabManager. The static EXT_ methods form a flat string-and-boolean
 * interface that reports device details, installed apps and timezone, opens the store page or a
 * share chooser, schedules or cancels a prize notification, and reads product data cached in
 * IabManager. They share static state: _self, set in onCreate, is the activity they use for the
 * package manager and for starting activities, so any EXT_ method that touches it needs onCreate
 * to have run first. gAdTransactionResult is written by EXT_showVideo and read by EXT_adResult.
 */
package com.fennerel.crossyskyguriko;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;

import com.android.billingclient.api.c;
import com.android.billingclient.api.e;
import com.android.billingclient.api.i;
import com.android.billingclient.api.k;
import com.fennerel.manager.IabManager;
import com.fennerel.manager.UserDataManager;
import com.fennerel.notifications.BubbleGurikoNotificationManager;
import com.fennerel.utils.ConnectionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class CrossySkyMainActivity extends Cocos2dxActivity {

    public com.android.billingclient.api.a billingClient;
    private i purchasesUpdateListener;

    /**
     * Set in onCreate and read by the static EXT_ methods that need a Context; it stays null until
     * the first onCreate.
     */
    public static Activity _self;
    public static String gContext = "";
    public static String gFlow = "";
    public static String gStep = "";
    /**
     * Shared between EXT_showVideo, which resets it to "0", and EXT_adResult, which returns it
     * unchanged.
     */
    public static String gAdTransactionResult = "0";
    public static String SEPARATOR_ITEM = "@@";
    public static String SEPARATOR_ELEMENT = "##";
    static String hostIPAdress = "0.0.0.0";
    /**
     * Static, so it is shared by every instance. It is created in onCreate, acquired in onResume
     * and released in onPause.
     */
    private static PowerManager.WakeLock mWakeLock;

    /**
     * Returned as-is by EXT_getFriendList. The shown code never assigns it, so that method returns
     * "".
     */
    private static String friendScoreList = "";

    private static final String DIALOG_ERROR = "dialog_error";

    public CrossySkyMainActivity() {
        super();
        // The listener is created here rather than in onCreate because onCreate passes it to the
        // billing builder.
        this.purchasesUpdateListener = new IabManager();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        _self = this;
        getGLSurfaceView().requestFocus();
        // The preference store is handed over before load() is called, and this order is kept so
        // that load has storage to read from.
        UserDataManager.getInstance().setPreference(getPreferences(MODE_PRIVATE));
        UserDataManager.getInstance().load();

        // CPU NEVER Sleeps
        mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        billingClient = com.android.billingclient.api.a.a(this)
                .a(purchasesUpdateListener)
                .a()
                .b();
        billingClient.a(new c() {
            @Override
            public void a() {
                Log.d("onBillingServiceDisc", "Disconnected");
            }

            @Override
            public void a(e billingResponse) {
                Log.d("onBillingServiceFin", "Finished"+billingResponse.a()+" "+billingResponse.b());
                // Only a response code of 0 leads to the product query. Any other code is just
                // logged.
                if (billingResponse.a()==0) {
                    ArrayList<String> skuList = IabManager.getProductsIdentifier();

                    k.a params = k.c();
                    params.a(skuList).a("inapp");

                    // A fresh IabManager is passed here, separate from the purchasesUpdateListener
                    // instance given to the builder.
                    billingClient.a(
                            params.a(),
                            new IabManager());
                }
            }
        });

    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // CrossySky should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }


    public void addToUILog(String message) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        doActivityResult(requestCode, resultCode, data);

    }

    /**
     * Only forwards the result to Cocos2dxActivity's handler. The activity does no result handling
     * of its own.
     */
    private void doActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling the superclass, so this override never consumes a key
        // event.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // acquire and release are paired across onResume and onPause. Any exception, for
            // example a null lock, is logged rather than allowed to stop the resume.
            mWakeLock.acquire();
        } catch (Exception e) {
            Log.d("onResume", "onResume" + e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        try {
            // Released before super.onPause. Releasing a lock that is not held throws, and that
            // case lands in this catch and is only logged.
            mWakeLock.release();
        } catch (Exception e) {
            Log.d("onPause", "onPause" + e.getMessage());
        }
        super.onPause();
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
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            // The superclass call is wrapped so that an exception from the engine's focus handling
            // is logged instead of crashing the activity.
            super.onWindowFocusChanged(hasFocus);
        } catch (Exception e) {
            Log.d("onWindowFocusChanged", "onWindowFocusChanged" + e.getMessage());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * EXT Functions
     */
    public static boolean EXT_checkConnection() {

        Log.d("EXT_checkConnection", "EXT_checkConnection Starting");

        // The result comes entirely from ConnectionFactory.isNetworkOnline; the two log lines are
        // the only extra work.
        boolean connected = ConnectionFactory.isNetworkOnline();

        Log.d("EXT_checkConnection", "EXT_checkConnection Connection " + connected);
        return connected;
    }

    public static String EXT_getFriendList() {

        return friendScoreList;
    }

    public static boolean EXT_checkConnectionGooglePlus() {
        return false;
    }

    public static void EXT_finishLoading() {
    }

    public static void EXT_hideBanner() {
        Log.d("EXT_hideBanner", "Starting");
    }

    public static void EXT_showBanner() {
        Log.d("EXT_showBanner", "Starting");
    }


    public static void EXT_showInterstitial(String str) {
        Log.d("EXT_showInterstitial", "Starting");
    }

    public static void EXT_showVideo(String str) {
        Log.d("EXT_showVideo", "Starting");
        try {
            gAdTransactionResult = "0";
        } catch (Exception e) {
            Log.d("EXT_showVideo", "Result: " + e.getMessage());
        }
    }

    public static String EXT_adResult() {

        Log.d("EXT_adResult", "Result: " + gAdTransactionResult);

        return gAdTransactionResult;
    }
    public static String EXT_getProductPriceById(final String id) {

        try {
            // Any exception from the lookup or from the d() call is logged at info level, and the
            // method then falls through to return "".
            return IabManager.detailedSkus.get(id).d();
        } catch (Exception e) {
            Log.i("EXT_getProductPriceById", "Result: " + e.getMessage());
        }
        return "";
    }
    public static void EXT_googlePlusConnect() {
        try {
            Log.d("EXT_googlePlusConnect", "Starting");

        } catch (Exception e) {
            Log.d("EXT_googlePlusConnect", "Result: " + e.getMessage());
        }

    }

    public static void EXT_rateGame() {

        Log.d("EXT_rateGame", "EXT_rateGame Starting");
        try {

            _self.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "market://details?id="
                            + _self.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
        } catch (Exception e) {
            Log.d("EXT_rateGame", "Result: " + e.getMessage());
        }
    }

    public static void EXT_shareText(String str) {
        Log.d("EXT_shareText", "Starting");

        try {


            // Whitelist of target packages. Each name is removed once it matches so that only the
            // first resolved activity per package gets an intent.
            List<String> targetedShareIntents = new ArrayList<String>();
            targetedShareIntents.add("com.twitter.android");
            targetedShareIntents.add("com.google.android.apps.plus");
            targetedShareIntents.add("com.skype.raider");
            targetedShareIntents.add("com.whatsapp");

            List<Intent> targetedShareIntent = new ArrayList<Intent>();

            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");

            List<ResolveInfo> resInfo = Cocos2dxActivity.getContext().getPackageManager()
                    .queryIntentActivities(share, 0);
            // If nothing can handle text/plain ACTION_SEND, the method returns without showing any
            // UI.
            if (!resInfo.isEmpty()) {
                for (ResolveInfo resolveInfo : resInfo) {

                    share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");

                    // The whitelist test compares the lowercased package name, so a match does not
                    // depend on the case of the reported name.
                    if (targetedShareIntents.contains(resolveInfo.activityInfo.packageName.toLowerCase())) {
                        share.putExtra(Intent.EXTRA_TEXT, str);
                        share.putExtra(Intent.EXTRA_SUBJECT, "");
                        share.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntent.add(share);

                        targetedShareIntents.remove(resolveInfo.activityInfo.packageName.toLowerCase());
                    }
                }
                // The first targeted intent becomes the chooser's main intent and the rest are
                // passed as extra initial intents. If no whitelisted app matched, remove(0) throws
                // and the catch logs it, so no chooser opens.
                Intent chooserIntent = Intent.createChooser(targetedShareIntent.remove(0), "Share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntent.toArray(new Parcelable[]{}));
                Cocos2dxActivity.getContext().startActivity(chooserIntent);
            }
        } catch (Exception ex) {
            Log.d("EXT_shareText", "Result: " + ex.getMessage());
        }
    }

    public static void EXT_showLeaderboards() {

        try {
            Log.d("EXT_showLeaderboards", "Starting");

        } catch (Exception e) {
            Log.d("EXT_showLeaderboards", "Result: " + e.getMessage());
        }
    }

    public static void EXT_refreshLeaderboards() {


    }

    public static void EXT_showAchievements() {
        try {
            Log.d("EXT_showAchievements", "Starting");

        } catch (Exception e) {
            Log.d("EXT_showAchievements", "Result: " + e.getMessage());
        }
    }

    public static String EXT_getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String EXT_getModel() {
        return Build.MODEL;
    }

    public static String EXT_getOSVersion() {
        // Returns the API level as a decimal string; for example, API level 30 yields "30".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String EXT_getInstalledApps() {

        String returnedString = "";
        // This uses _self outside any try, so calling it before onCreate throws to the caller.
        PackageManager pm = _self.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);


        for (int i = 0; i < packages.size(); i++) {
            PackageInfo p = packages.get(i);

            if (!isSystemPackage(p)) {
                String appName = p.applicationInfo.loadLabel(pm).toString();
                String packageName = p.applicationInfo.packageName;

                // A separator is added before every item except the first one.
                if (returnedString != "") {
                    returnedString = returnedString + SEPARATOR_ITEM;

                }

                // The package name and label are joined with no separator between them. For
                // example, packages com.a labelled A and com.b labelled B give "com.aA@@com.bB".
                returnedString = returnedString + packageName + appName;
            }
        }
        return returnedString;
    }

    private static boolean isSystemPackage(PackageInfo pkgInfo) {
        // A package counts as a system package when FLAG_SYSTEM is set in its application flags.
        // Those packages are skipped by EXT_getInstalledApps.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static String EXT_getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static void EXT_postAnalytic(String gName, String gLevel) {
        Bundle bundle = new Bundle();
        // The value is stored as a double when gLevel is numeric and as a string otherwise. For
        // example, "12" becomes 12.0, while "gold" stays the string "gold".
        if (isNumeric(gLevel))
            bundle.putDouble("Value", Double.parseDouble(gLevel));
        else
            bundle.putString("Value", gLevel);

    }

    public static boolean isNumeric(String str) {
        // The pattern allows an optional minus sign, digits and an optional fraction. So "-3.5"
        // matches, while ".5", "1e3" and "" do not; a null argument throws.
        return str.matches("-?\\d+(\\.\\d+)?");
    }

    public static void EXT_submitAchievement(String achievementID) {

        try {
            Log.d("EXT_submitAchievement", "Starting " + achievementID);

            Log.d("EXT_submitAchievement", "Ending " + achievementID);

        } catch (Exception e) {
            Log.d("EXT_submitAchievement", "Result: " + e.getMessage());
        }

    }
    public static void EXT_submitScore(String Scores, String LeaderBoardKey) {
        try {
            Log.d("EXT_submitScore", "Starting amount " + Scores + " leaderboard " + LeaderBoardKey);

        } catch (Exception e) {
            Log.d("EXT_submitScore", "Result: " + e.getMessage());
            return;
        }
        try {
            Long.valueOf(Scores);
        } catch (Exception e) {
        }


    }

    public static void EXT_startedLevelEvent(String DetailLevel) {
        Map<String, Double> params = new HashMap<String, Double>();
        // Double.parseDouble is not guarded, so a non-numeric or null DetailLevel throws to the
        // caller. The same holds for the ended and failed level events.
        params.put("LEVEL", Double.parseDouble(DetailLevel));
    }

    public static void EXT_endedLevelEvent(String DetailLevel) {
        Map<String, Double> params = new HashMap<String, Double>();
        params.put("LEVEL", Double.parseDouble(DetailLevel));

    }

    public static void EXT_failedLevelEvent(String DetailLevel) {
        Map<String, Double> params = new HashMap<String, Double>();
        params.put("LEVEL", Double.parseDouble(DetailLevel));
    }

    public static void EXT_creditUsedEvent( String DetailAmount,String DetailSymbol,String DetailContext, String DetailItemId) {
        // Integer.valueOf throws on non-integer text, and that exception is not caught here.
        int amount = Integer.valueOf(DetailAmount);

        // Negative amounts are made positive; for example, "-5" becomes 5. The exception is
        // -2147483648, which stays negative because Math.abs overflows on the minimum int value.
        if (amount < 0) {
            amount = Math.abs(amount);
        }

    }


    public static void EXT_LOGJS(String LOG) {

        Log.e("LOG", " EXT " + LOG);

    }
    public static void EXT_noRateGame() {

        Log.d("EXT_noRateGame", "EXT_noRateGame Starting");

    }

    public static String EXT_checkAlreadyBoughthProduct(String sku){

        return "0";
    }

    public static String EXT_lowPermanceDevice() {

        return "0";
    }


    public static void EXT_scheduleNotificationPrize(final String time){
        try{
            // A time of "-1" cancels notification id 0 through _self. Any other value must parse
            // as a long.
            if( "-1".equals(time)) BubbleGurikoNotificationManager.cancelNotification(_self, 0);
            else {
                // The parsed time is stored before scheduleNotification is called, and that call
                // receives only the id 0. A non-numeric time throws here, so nothing is stored or
                // scheduled and the catch logs the message.
                UserDataManager.getInstance().setTimeNextPrize(Long.valueOf(time));
                BubbleGurikoNotificationManager.scheduleNotification(0);
            }
        }
        catch (Exception ex) {
            Log.d("EXT_notificationPrize", "EXT_scheduleNotificationPrize: "+ex.getMessage());
        }


    }

    public static final int REQUEST_CODE = 1001;

    private static boolean mIsResolving = false;

    private static boolean mAutoStartSignIn = true;
    private static boolean mSignInClicked;

}
