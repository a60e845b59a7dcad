/*
 * Drives AmericanoMediationManager under Robolectric through each ad format and checks three
 * outputs: messages logged with tag Unity, events logged with tag FirebaseAnalytics, and the views
 * added to the activity's content frame. Each test sets per-unit revenue with MaxAd.setTestRevenue
 * to choose which units fill, initializes the manager, then idles the main looper so queued loads
 * and UI posts run before asserting. setUp resets the three singletons and MaxAd's revenues map by
 * reflection so no state carries between tests. Shown interstitial, reward and splash ads appear
 * as an AlertDialog closed through its positive button.
 */
package com.pribenia.americano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinPrivacySettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AmericanoMediationManagerTest {
    private Activity activity;
    private AmericanoMediationManager manager;
    /**
     * Counts init success callbacks; JUnit makes a new test object per test, so it starts at 0
     * each time.
     */
    private int initSuccessCount = 0;

    /**
     * Opens a declared field, private ones included, for reflection; setUp uses it on static
     * fields, so the target object passed is null.
     */
    private static Field field(Class<?> clazz, String name) throws Exception {
        Field f = clazz.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Before
    public void setUp() throws Exception {
        // Nulling each static instance makes the next getInstance or instance() call build a new
        // object tied to this test's activity.
        for (Class<?> singleton : new Class<?>[] {AmericanoMediationManager.class, AmericanoFirebaseManager.class, AmericanoToolsManager.class}) {
            field(singleton, "instance").set(null, null);
        }
        ((Map<?, ?>) field(MaxAd.class, "revenues").get(null)).clear();
        // Starts with consent off so the init test can see init turn it on.
        AppLovinPrivacySettings.setHasUserConsent(false, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Firebase handle must exist before the manager logs any event.
        AmericanoFirebaseManager.instance().AmericanoInitFirebase(activity);
        manager = AmericanoMediationManager.getInstance();
    }

    private void init() {
        // Each init bumps initSuccessCount through the callback; the idle afterwards lets the
        // loads posted by init finish.
        manager.AmericanoInit(activity, activity, () -> initSuccessCount++);
        idle();
    }

    private static void idle() {
        // Runs the main-looper tasks due now; delayed tasks, such as the 5 s step, need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> messages(String tag) {
        // Messages of every line logged with this tag since the test began, in order.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static List<String> unity() {
        // Cuts each message down to its part from the first Americano_ onward, so only the event
        // name is compared, e.g. Americano_NATIVE_OPEN.
        return messages("Unity").stream().map(msg -> msg.substring(msg.indexOf("Americano_"))).collect(Collectors.toList());
    }

    private View content(int index) {
        // Children of the content frame in the order they were added; the tests treat index 0 as
        // the banner, 1 and 2 as the two MRECs, and 3 as an open native frame.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(index);
    }

    /**
     * Clicks the native frame's second child, the close button added after the ad view; on the
     * main thread the hide runs at once, so no idle is needed.
     */
    private void closeNative() {
        ((ViewGroup) content(3)).getChildAt(1).performClick();
    }

    private static void closeDialog() {
        // Only the newest dialog is clicked; the idle lets the hide callback and the reload run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void laterLaunch() {
        // A nonzero launch count in the data preferences makes init treat this as a later launch;
        // commit writes it before init reads it.
        activity.getSharedPreferences("data", 0).edit().putInt("launch", 1).commit();
        // Also fills the splash unit, which the later-launch tests need ready.
        MaxAd.setTestRevenue("americano_splash", 0.3);
    }

    // Init: consent, SDK, every filled format ready, an unfilled one not.
    @Test
    public void initLoadsEveryFormatAfterConsent() {
        // Only these three units fill, so the reward and native checks below must be false.
        MaxAd.setTestRevenue("americano_interstitial", 0.5);
        MaxAd.setTestRevenue("americano_mrec_b", 0.2);
        MaxAd.setTestRevenue("americano_splash", 0.3);
        // The effect shows up as the AppLovinSdk log line checked in the last assertion.
        AmericanoToolsManager.instance().Americano_isDebug = true;
        init();
        // One init gives exactly one success callback.
        assertEquals(1, initSuccessCount);
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        assertTrue(manager.AmericanoIsIntertitialADReady("Level1"));
        assertTrue(manager.AmericanoIsMRECADReady());
        assertTrue(manager.AmericanoIsSplashADReady());
        assertFalse(manager.AmericanoIsRewardADReady("Level1"));
        assertFalse(manager.AmericanoIsNativeADReady("Level1"));
        assertTrue(messages("AppLovinSdk").contains("mediation debugger shown"));
    }

    // An app without native or MREC units still initializes and loads the other formats.
    @Test
    public void initWithoutNativeOrMrecUnits() {
        for (String key : new String[] {"Americano_NATIVE_ID", "Americano_MREC_ID"}) {
            // Removes the two keys from the app's manifest meta-data, so the manager finds no
            // native or MREC unit id.
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.remove(key);
        }
        MaxAd.setTestRevenue("americano_interstitial", 0.5);
        init();
        assertTrue(manager.AmericanoIsIntertitialADReady("Level1"));
        assertFalse(manager.AmericanoIsMRECADReady());
    }

    // 5 s after init a low screen marks the manager (no MREC beside a native) and the natives
    // (full screen); before that a native leaves room for the MREC. A banner that Unity asked
    // for comes back when the full-screen native closes.
    @Test
    public void lowScreenIsMarkedAfterFiveSeconds() {
        MaxAd.setTestRevenue("americano_banner", 0.1);
        MaxAd.setTestRevenue("americano_native_a", 0.5);
        MaxAd.setTestRevenue("americano_native_b", 0.3);
        MaxAd.setTestRevenue("americano_mrec_a", 0.2);
        init();
        manager.AmericanoShowNativeUnity("Home");
        idle();
        assertEquals(View.VISIBLE, content(1).getVisibility());
        // On a tall screen the native frame leaves 250 px (250 dp at density 1) free at the bottom
        // for the MREC at content(1).
        assertEquals(250, ((ViewGroup.MarginLayoutParams) content(3).getLayoutParams()).bottomMargin);
        MaxAd.setTestRevenue("americano_native_a", 0.1);
        closeNative();
        // Moves the looper clock 5 s forward so the manager's delayed low-screen step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        manager.AmericanoShowBannerView();
        manager.AmericanoShowNativeUnity("Home");
        idle();
        // Once low screen is marked, the MREC stays hidden and the native fills the screen with no
        // bottom margin.
        assertEquals(View.GONE, content(1).getVisibility());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) content(3).getLayoutParams()).bottomMargin);
        closeNative();
        assertEquals(View.VISIBLE, content(0).getVisibility());
    }

    // Analytics: a ready check with a scene reaches Firebase with the scene as parameter.
    @Test
    public void readyCheckLogsItsSceneToFirebase() {
        init();
        manager.AmericanoIsRewardADReady("Shop");
        // Matches the whole log line, so both the parameter name and the Bundle formatting matter.
        assertTrue(messages("FirebaseAnalytics").contains("logEvent reward_should_show Bundle[{scene=Shop}]"));
    }

    // Interstitial: OPEN when displayed, CLOSE when the user closes it, then ready again.
    @Test
    public void interstitialShowsClosesAndLoadsAgain() {
        MaxAd.setTestRevenue("americano_interstitial", 0.5);
        init();
        manager.AmericanoShowInterstitialUnity("Level1");
        idle();
        assertEquals(List.of("Americano_INTERSTITIAL_OPEN"), unity());
        // The shown ad is no longer ready until the close starts the next load.
        assertFalse(manager.AmericanoIsIntertitialADReady("Level1"));
        closeDialog();
        assertEquals(List.of("Americano_INTERSTITIAL_OPEN", "Americano_INTERSTITIAL_CLOSE"), unity());
        // Ready again because the adapter reloads on hide and closeDialog idles that load through.
        assertTrue(manager.AmericanoIsIntertitialADReady("Level1"));
        assertTrue(messages("FirebaseAnalytics").contains("logEvent inter_show Bundle[{scene=Level1}]"));
    }

    // Reward video: COMPLETE comes before CLOSE, then ready again.
    @Test
    public void rewardVideoCompletesBeforeClose() {
        MaxAd.setTestRevenue("americano_rewarded", 1.0);
        init();
        manager.AmericanoShowRewardAdUnity("Shop");
        idle();
        closeDialog();
        assertEquals(List.of("Americano_REWARD_OPEN", "Americano_REWARD_COMPLETE", "Americano_REWARD_CLOSE"), unity());
        // The reload started by the hide has finished by now, so the reward unit is ready again.
        assertTrue(manager.AmericanoIsRewardADReady("Shop"));
        assertTrue(messages("FirebaseAnalytics").contains("logEvent reward_show Bundle[{scene=Shop}]"));
    }

    // Splash on a later launch: shown and closed.
    @Test
    public void splashShowsOnLaterLaunch() {
        laterLaunch();
        init();
        // Without laterLaunch this call would only record the first launch.
        manager.AmericanoShowSplashADWithUnity("Launch");
        idle();
        closeDialog();
        assertEquals(List.of("Americano_SPLASH_OPEN", "Americano_SPLASH_CLOSE"), unity());
        assertTrue(messages("FirebaseAnalytics").contains("logEvent splash_show Bundle[{scene=Launch}]"));
    }

    @Test
    public void nothingShowsWhenNothingIsReady() {
        init();
        manager.AmericanoShowInterstitialUnity("Level1");
        manager.AmericanoShowRewardAdUnity("Shop");
        manager.AmericanoShowNativeUnity("Home");
        idle();
        assertTrue(unity().isEmpty());
        // No dialog was created, so none of the show calls reached a full-screen ad.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // The first launch is only recorded, and so is the first lifetime call of a session.
    @Test
    public void splashSkipsFirstLaunchAndFirstLifetimeCall() {
        MaxAd.setTestRevenue("americano_splash", 0.3);
        init();
        manager.AmericanoShowSplashADWithLifeTime("Resume");
        manager.AmericanoShowSplashADWithUnity("Launch");
        idle();
        assertTrue(unity().isEmpty());
        // The first launch leaves launch set to 1 in the data preferences.
        assertEquals(1, activity.getSharedPreferences("data", 0).getInt("launch", 0));
    }

    // Later lifetime calls show a ready splash, loaded again after the last one closed, but not
    // within 3 s of its display (the manager reads the wall clock).
    @Test
    public void splashLifetimeKeepsThreeSecondInterval() throws InterruptedException {
        MaxAd.setTestRevenue("americano_splash", 0.3);
        init();
        // The first lifetime call is skipped; the second shows the ready splash.
        manager.AmericanoShowSplashADWithLifeTime("Resume");
        manager.AmericanoShowSplashADWithLifeTime("Resume");
        idle();
        closeDialog();
        manager.AmericanoShowSplashADWithLifeTime("Resume");
        idle();
        // The reload is ready but the third call comes within 3 s of the last display, so only
        // OPEN and CLOSE are logged.
        assertEquals(2, unity().size());
        // Sleeps just past 3000 ms; idling the looper moves only Robolectric's clock, not the
        // clock the interval uses.
        Thread.sleep(3001);
        manager.AmericanoShowSplashADWithLifeTime("Resume");
        idle();
        assertEquals(List.of("Americano_SPLASH_OPEN", "Americano_SPLASH_CLOSE", "Americano_SPLASH_OPEN"), unity());
    }

    // A splash asked for before it loaded shows as soon as it loads.
    @Test
    public void splashAutoShowsOnLoad() {
        laterLaunch();
        // No idle between init and the request, so the splash has not loaded yet when it is asked
        // for.
        manager.AmericanoInit(activity, activity, () -> { });
        manager.AmericanoShowSplashADWithUnity("Launch");
        // The load completes during this idle and the splash opens from its callback.
        idle();
        assertEquals(List.of("Americano_SPLASH_OPEN"), unity());
    }

    @Test
    public void splashCancelStopsAutoShow() {
        laterLaunch();
        manager.AmericanoInit(activity, activity, () -> { });
        manager.AmericanoShowSplashADWithUnity("Launch");
        // Cancelling before the load finishes leaves the ad only ready, as the last assertion
        // checks.
        manager.AmericanoCancelSplashADWithUnity();
        idle();
        assertTrue(unity().isEmpty());
        assertTrue(manager.AmericanoIsSplashADReady());
    }

    // Native: the banner makes way, an MREC shows beside it on a tall screen, and its close
    // button undoes both.
    @Test
    public void nativeShowsAndClosesByItsButton() {
        MaxAd.setTestRevenue("americano_native_a", 0.5);
        MaxAd.setTestRevenue("americano_banner", 0.1);
        MaxAd.setTestRevenue("americano_mrec_a", 0.2);
        init();
        // Unity asks for the banner first, so the native has a banner to hide and then restore.
        manager.AmericanoShowBannerView();
        manager.AmericanoShowNativeUnity("Home");
        idle();
        assertEquals(View.GONE, content(0).getVisibility());
        assertEquals(View.VISIBLE, content(1).getVisibility());
        assertTrue(messages("FirebaseAnalytics").contains("logEvent native_show Bundle[{scene=Home}]"));
        closeNative();
        assertEquals(List.of("Americano_NATIVE_OPEN", "Americano_NATIVE_CLOSE"), unity());
        assertEquals(View.VISIBLE, content(0).getVisibility());
        assertEquals(View.GONE, content(1).getVisibility());
        // Lets the reload started by the close complete.
        idle();
        assertTrue(manager.AmericanoIsNativeADReady("Home"));
    }

    @Test
    public void nativeStandsInForInterstitialOnEqualPrice() {
        MaxAd.setTestRevenue("americano_native_a", 0.5);
        MaxAd.setTestRevenue("americano_interstitial", 0.5);
        init();
        manager.AmericanoShowInterstitialUnity("Level1");
        idle();
        closeNative();
        assertEquals(List.of("Americano_INTERSTITIAL_OPEN", "Americano_INTERSTITIAL_CLOSE"), unity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // Any ready native goes before the reward video, however cheap.
    @Test
    public void nativeStandsInForReward() {
        MaxAd.setTestRevenue("americano_native_a", 0.1);
        MaxAd.setTestRevenue("americano_rewarded", 1.0);
        init();
        manager.AmericanoShowRewardAdUnity("Shop");
        idle();
        closeNative();
        // The reward events come from closing the native, COMPLETE included, without any dialog.
        assertEquals(List.of("Americano_REWARD_OPEN", "Americano_REWARD_COMPLETE", "Americano_REWARD_CLOSE"), unity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // A cheaper native lets the interstitial show, except for a Revive scene, which takes the
    // best of the two natives.
    @Test
    public void priceRulePicksBetweenInterstitialAndNatives() {
        MaxAd.setTestRevenue("americano_interstitial", 0.5);
        MaxAd.setTestRevenue("americano_native_a", 0.2);
        MaxAd.setTestRevenue("americano_native_b", 0.4);
        init();
        manager.AmericanoShowInterstitialUnity("Level1");
        idle();
        // native_b at 0.4 is below the interstitial's 0.5, so no native frame is added and a
        // dialog shows.
        assertNull(content(3));
        closeDialog();
        // The Revive_ scene takes native_b at 0.4 over native_a at 0.2 instead of the
        // interstitial.
        manager.AmericanoShowInterstitialUnity("Revive_1");
        idle();
        // The native view is a TextView holding its unit name, which tells which unit was chosen.
        assertEquals("americano_native_b", ((TextView) ((ViewGroup) content(3)).getChildAt(0)).getText().toString());
        assertEquals(List.of("Americano_INTERSTITIAL_OPEN", "Americano_INTERSTITIAL_CLOSE", "Americano_INTERSTITIAL_OPEN"), unity());
    }

    // Native as splash: shows the best native, or auto-hides the open one.
    @Test
    public void nativeAsSplashShowsOrAutoHides() {
        MaxAd.setTestRevenue("americano_native_a", 0.5);
        init();
        manager.AmericanoShowSplashADWithLiftTime();
        idle();
        manager.AmericanoShowSplashADWithLiftTime();
        assertEquals(List.of("Americano_NATIVE_OPEN", "Americano_NATIVE_CLOSE"), unity());
        // Auto-hide removed the frame, so index 3 is empty again.
        assertNull(content(3));
    }

    @Test
    public void bannerShowsAndHides() {
        MaxAd.setTestRevenue("americano_banner", 0.1);
        init();
        manager.AmericanoShowBannerView();
        assertEquals(View.VISIBLE, content(0).getVisibility());
        // The banner event is logged with no parameters, which prints as null.
        assertTrue(messages("FirebaseAnalytics").contains("logEvent banner_show null"));
        manager.AmericanoHideBannerView();
        assertEquals(View.GONE, content(0).getVisibility());
    }

    // Unity hiding the banner while a native is open keeps it hidden after the native closes.
    @Test
    public void bannerHiddenWhileNativeOpenStaysHidden() {
        MaxAd.setTestRevenue("americano_native_a", 0.5);
        MaxAd.setTestRevenue("americano_banner", 0.1);
        init();
        manager.AmericanoShowBannerView();
        manager.AmericanoShowNativeUnity("Home");
        idle();
        manager.AmericanoHideBannerView();
        closeNative();
        assertEquals(View.GONE, content(0).getVisibility());
    }

    // MREC: reload loads them all when none is ready, and only the first ready one shows.
    @Test
    public void mrecLoadsShowsHidesAndReloads() {
        init();
        // Revenue is set after init, so the MREC loads made during init came back unfilled.
        MaxAd.setTestRevenue("americano_mrec_a", 0.2);
        MaxAd.setTestRevenue("americano_mrec_b", 0.3);
        manager.AmericanoReloadShowNativeBannerAD();
        // Reload only starts the loads; nothing is ready until the looper idles.
        assertFalse(manager.AmericanoIsMRECADReady());
        idle();
        manager.AmericanoShowNativeBannerView();
        assertEquals(View.VISIBLE, content(1).getVisibility());
        assertEquals(View.GONE, content(2).getVisibility());
        manager.AmericanoHideNativeBannerView();
        assertEquals(View.GONE, content(1).getVisibility());
        manager.AmericanoReloadShowNativeBannerAD();
        // An MREC is already ready, so reload shows it at once without idling.
        assertEquals(View.VISIBLE, content(1).getVisibility());
    }
}
