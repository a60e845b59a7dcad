// The start: plays the Unity game's part under Robolectric and prints to stdout what Unity,
// Firebase and the log receive.
package com.pribenia.americano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.applovin.mediation.MaxAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AmericanoExample {
    @Test
    public void run() {
        // Send android.util.Log output to stdout, so the manager's messages to Unity, Firebase's
        // events and debug logs get printed.
        ShadowLog.stream = System.out;
        // The stand-in network fills these units; the natives and the splash stay unfilled.
        MaxAd.setTestRevenue("americano_interstitial", 0.8);
        MaxAd.setTestRevenue("americano_rewarded", 1.2);
        MaxAd.setTestRevenue("americano_banner", 0.1);
        MaxAd.setTestRevenue("americano_mrec_a", 0.3);

        // setup() takes the activity through resume, so its content frame exists for the ad views
        // that are added to it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Firebase has to be ready before AmericanoInit, because the manager logs analytics events
        // through it.
        AmericanoFirebaseManager.instance().AmericanoInitFirebase(activity);
        AmericanoMediationManager manager = AmericanoMediationManager.getInstance();
        manager.AmericanoInit(activity, activity, () -> System.out.println("onAdInitSuccess"));
        // Run the work posted to the main looper, so loads finish and the init callback fires
        // before the ready checks.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("interstitial ready: " + manager.AmericanoIsIntertitialADReady("example"));
        System.out.println("reward ready: " + manager.AmericanoIsRewardADReady("example"));
        System.out.println("native ready: " + manager.AmericanoIsNativeADReady("example"));
        System.out.println("MREC ready: " + manager.AmericanoIsMRECADReady());
        System.out.println("splash ready: " + manager.AmericanoIsSplashADReady());

        // One interstitial, shown and closed by the user.
        manager.AmericanoShowInterstitialUnity("example");
        shadowOf(Looper.getMainLooper()).idle();
        // Under Robolectric the shown ad is the latest AlertDialog, and its positive button acts
        // as the user's close.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
