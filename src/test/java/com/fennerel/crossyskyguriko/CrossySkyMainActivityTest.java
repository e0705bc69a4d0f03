/*
 * Robolectric tests that start CrossySkyMainActivity and check its static EXT_ bridge methods:
 * store and share intents, the list of installed apps, the network check, the prize alarm and
 * notification, analytics parsing, device facts and ad state. Most tests launch the activity
 * first, so the activity instance exists before any bridge runs. Results are read from Robolectric
 * shadows of the package, alarm, notification, connectivity and power managers, not from real
 * services. Several tests only check that a call returns without throwing.
 */
package com.fennerel.crossyskyguriko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.os.Parcelable;

import com.fennerel.manager.IabManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CrossySkyMainActivityTest {

    /**
     * setup() runs the lifecycle through resume, and visible() attaches the window, so isShown and
     * focus can be checked. The controller is returned so a test can pause the activity later.
     */
    private static ActivityController<CrossySkyMainActivity> launch() {
        return Robolectric.buildActivity(CrossySkyMainActivity.class).setup().visible();
    }

    @Test
    public void startShowsTheEngineViewAndBuildsTheBillingClient() {
        CrossySkyMainActivity activity = launch().get();
        // The static _self is expected to point at the activity just launched.
        assertEquals(activity, CrossySkyMainActivity._self);
        assertTrue(activity.getGLSurfaceView().isShown());
        assertTrue(activity.getGLSurfaceView().isFocused());
        assertNotNull(activity.billingClient);
    }

    @Test
    public void wakeLockIsHeldOnlyWhileShown() {
        ActivityController<CrossySkyMainActivity> controller = launch();
        // getLatestWakeLock gives the most recently created wake lock. It must be held after
        // resume and released after pause.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void rateGameOpensTheStorePageOfTheApp() {
        CrossySkyMainActivity activity = launch().get();
        CrossySkyMainActivity.EXT_rateGame();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.fennerel.crossyskyguriko", started.getDataString());
    }

    /**
     * Each call registers one more activity that answers ACTION_SEND with text/plain, so a
     * package-manager query for share targets returns it.
     */
    private static void installShareTarget(Context context, String packageName, String activityName) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(share, info);
    }

    @Test
    public void shareTextOffersEachListedInstalledAppOnce() {
        CrossySkyMainActivity activity = launch().get();
        CrossySkyMainActivity.EXT_shareText("my score");
        // With no share targets registered yet, no chooser is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Four targets in three packages. com.whatsapp has two activities, so the test also checks
        // that a package is offered once, not once per activity.
        installShareTarget(activity, "com.whatsapp", "Send");
        installShareTarget(activity, "com.whatsapp", "SendToStatus");
        installShareTarget(activity, "com.example.mail", "Compose");
        installShareTarget(activity, "com.twitter.android", "Tweet");
        CrossySkyMainActivity.EXT_shareText("my score");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        List<Intent> offered = new ArrayList<Intent>();
        // The chooser holds the first share intent in EXTRA_INTENT and the others in
        // EXTRA_INITIAL_INTENTS, so both are collected to see every offered intent.
        offered.add((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        for (Parcelable extra : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            offered.add((Intent) extra);
        }
        List<String> packages = new ArrayList<String>();
        for (Intent share : offered) {
            assertEquals("my score", share.getStringExtra(Intent.EXTRA_TEXT));
            packages.add(share.getPackage());
        }
        // The expected 2 is com.whatsapp once plus com.twitter.android. com.example.mail is
        // installed but not offered.
        assertEquals(2, packages.size());
        assertTrue(packages.contains("com.whatsapp"));
        assertTrue(packages.contains("com.twitter.android"));
    }

    /**
     * The label goes in nonLocalizedLabel, so loadLabel can return it without any resources. The
     * flags decide whether the package counts as a system app.
     */
    private static PackageInfo packageInfo(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        return info;
    }

    @Test
    public void installedAppsLeaveOutSystemPackages() {
        CrossySkyMainActivity activity = launch().get();
        shadowOf(activity.getPackageManager()).installPackage(packageInfo("com.user.game", "Game", 0));
        shadowOf(activity.getPackageManager()).installPackage(
                packageInfo("com.system.phone", "Phone", ApplicationInfo.FLAG_SYSTEM));

        // Entries are joined by "@@", and each is the package name followed directly by its label:
        // "com.user.game" plus "Game" gives "com.user.gameGame". The app's own package must appear
        // as well.
        List<String> apps = List.of(CrossySkyMainActivity.EXT_getInstalledApps().split("@@"));
        assertTrue(apps.contains("com.user.gameGame"));
        assertTrue(apps.contains("com.fennerel.crossyskygurikoCrossy Sky"));
        // The whole list string is checked, so any entry that contains the system package fails,
        // not just an exact match.
        assertFalse(apps.toString().contains("com.system.phone"));
    }

    @Test
    public void checkConnectionFollowsTheActiveNetwork() {
        CrossySkyMainActivity activity = launch().get();
        // Robolectric starts with a connected active network. Setting it to null must turn the
        // answer false.
        assertTrue(CrossySkyMainActivity.EXT_checkConnection());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertFalse(CrossySkyMainActivity.EXT_checkConnection());
    }

    @Test
    public void prizeNotificationIsScheduledShownAndCancelled() {
        CrossySkyMainActivity activity = launch().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // A time that is not a number must schedule nothing.
        CrossySkyMainActivity.EXT_scheduleNotificationPrize("soon");
        assertNull(alarms.peekNextScheduledAlarm());

        // One minute ahead. The alarm must fire exactly at the milliseconds passed in, as an
        // RTC_WAKEUP alarm.
        long time = System.currentTimeMillis() + 60000;
        CrossySkyMainActivity.EXT_scheduleNotificationPrize(String.valueOf(time));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(time, alarm.getTriggerAtMs());

        // fireAlarm only sends the broadcast. Idling the main looper delivers it to the receiver,
        // which then posts notification 0 titled with the app label.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("Crossy Sky", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Scheduling again and then passing "-1" must remove both the pending alarm and the
        // notification already shown.
        CrossySkyMainActivity.EXT_scheduleNotificationPrize(String.valueOf(time));
        CrossySkyMainActivity.EXT_scheduleNotificationPrize("-1");
        assertNull(alarms.peekNextScheduledAlarm());
        assertNull(shadowOf(notifications).getNotification(0));
    }

    @Test
    public void analyticValuesAreNumbersOnlyWhenNumeric() {
        // Signed and decimal values count as numeric, and "1x5" does not. EXT_postAnalytic must
        // accept a non-numeric value without throwing.
        assertTrue(CrossySkyMainActivity.isNumeric("12"));
        assertTrue(CrossySkyMainActivity.isNumeric("-3.5"));
        assertFalse(CrossySkyMainActivity.isNumeric("1x5"));
        assertFalse(CrossySkyMainActivity.isNumeric("abc"));
        CrossySkyMainActivity.EXT_postAnalytic("level", "1x5");
    }

    @Test
    public void levelAndCreditEventsParseTheirValuesAsWritten() {
        // The credit amount must parse as an integer: "-20" passes and "1.5" throws. The
        // failed-level value "3.5" is accepted.
        CrossySkyMainActivity.EXT_startedLevelEvent("3");
        CrossySkyMainActivity.EXT_failedLevelEvent("3.5");
        CrossySkyMainActivity.EXT_creditUsedEvent("-20", "$", "shop", "item");
        IabManager.EXT_creditUsedEvent("-20", "token", "purchase", "item");
        assertThrows(NumberFormatException.class, () -> CrossySkyMainActivity.EXT_endedLevelEvent("three"));
        assertThrows(NumberFormatException.class, () -> CrossySkyMainActivity.EXT_creditUsedEvent("1.5", "$", "shop", "item"));
    }

    @Test
    public void deviceFactsAreTheDevicesValues() {
        launch();
        assertEquals(Build.MANUFACTURER, CrossySkyMainActivity.EXT_getManufacturer());
        assertEquals(Build.MODEL, CrossySkyMainActivity.EXT_getModel());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), CrossySkyMainActivity.EXT_getOSVersion());
        assertEquals(TimeZone.getDefault().getID(), CrossySkyMainActivity.EXT_getTimezone());
    }

    @Test
    public void showVideoResetsTheAdResult() {
        // Setting the static result to "1" first shows that EXT_showVideo itself resets it to "0".
        CrossySkyMainActivity.gAdTransactionResult = "1";
        CrossySkyMainActivity.EXT_showVideo("reward");
        assertEquals("0", CrossySkyMainActivity.EXT_adResult());
    }

    @Test
    public void bridgesRunFromTheStart() {
        launch();
        CrossySkyMainActivity.EXT_finishLoading();
        CrossySkyMainActivity.EXT_hideBanner();
        CrossySkyMainActivity.EXT_showBanner();
        CrossySkyMainActivity.EXT_showInterstitial("menu");
        CrossySkyMainActivity.EXT_googlePlusConnect();
        CrossySkyMainActivity.EXT_showLeaderboards();
        CrossySkyMainActivity.EXT_refreshLeaderboards();
        CrossySkyMainActivity.EXT_showAchievements();
        CrossySkyMainActivity.EXT_submitAchievement("first");
        CrossySkyMainActivity.EXT_submitScore("many", "best");
        CrossySkyMainActivity.EXT_LOGJS("log");
        CrossySkyMainActivity.EXT_noRateGame();
        assertEquals("", CrossySkyMainActivity.EXT_getFriendList());
        assertFalse(CrossySkyMainActivity.EXT_checkConnectionGooglePlus());
        assertEquals("0", CrossySkyMainActivity.EXT_checkAlreadyBoughthProduct("item"));
        assertEquals("0", CrossySkyMainActivity.EXT_lowPermanceDevice());
    }
}
