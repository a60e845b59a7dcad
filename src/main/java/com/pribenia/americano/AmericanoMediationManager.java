/*
 * Coordinates interstitial, rewarded, banner, MREC, native and splash ads for a Unity game through
 * the AppLovin MAX SDK, using one lazily created shared instance. AmericanoInit reads ad unit IDs
 * from the app's manifest meta-data and builds one adapter per format, or a list for native and
 * MREC. It then gathers consent with Google's User Messaging Platform and initializes MAX, after
 * which every format starts loading. Show requests from Unity compare adapter prices and may show
 * a native ad in place of an interstitial or rewarded video. Americano_native_type records which
 * role the open native ad plays, so its display and close callbacks send the matching event
 * strings to Unity by reflection and swap banner and MREC views around it.
 */
package com.pribenia.americano;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself as listener on the interstitial, native, rewarded, banner and splash adapters,
 * so their events arrive in the callbacks below; MREC adapters get no listener.
 */
public class AmericanoMediationManager extends Activity
        implements AmericanoInterstitialListener, AmericanoRewardVideoListener, AmericanoBannerListener,
        AmericanoSplashListener, AmericanoNativeListener {
    /**
     * Activity passed to AmericanoInit and used for SDK calls, screen metrics and
     * SharedPreferences; null until AmericanoInit runs.
     */
    private Activity Americano_activity;

    /**
     * Shared instance, created by the first getInstance call.
     */
    private static AmericanoMediationManager instance;

    // ump
    private ConsentInformation consentInformation;

    private AmericanoInterstitialAdapter Americano_InterstitialAdapter;
    /**
     * Holds one adapter per semicolon-separated native unit ID, in manifest order;
     * Americano_nativeIndex indexes into this list.
     */
    private List<AmericanoNativeAdapter> Americano_nativeAdapterList = new ArrayList<>();
    /**
     * Index of the native adapter most recently chosen by a show method, or -1 until one is
     * chosen; the hide and close paths use it to reach the open native ad.
     */
    private int Americano_nativeIndex = -1;
    private AmericanoRewardVideoAdapter Americano_rewardVideoAdapter;
    private AmericanoBannerAdapter Americano_bannerAdapter;
    private List<AmericanoMRECAdapter> Americano_mrecAdapterList = new ArrayList<>();
    private AmericanoSplashAdapter Americano_splashAdapter;

    /**
     * Minimum gap between splash displays, in milliseconds: 3 * 1000 = 3000.
     */
    private long Americano_mSplashADInterval = 3 * 1000; // 每次打开Interval
    /**
     * Epoch time of the last splash display; 0 means none yet, so the first interval check passes.
     */
    private long Americano_mSplashLastADTime = 0;
    /**
     * Counts splash requests in this process; AmericanoShowSplashADWithLifeTime skips its first
     * call while this is still 0.
     */
    private long Americano_sessionLaunchCnt = 0;
    /**
     * Set by the first AmericanoShowSplashADWithUnity call, so the launch-splash branch runs once
     * per process.
     */
    private boolean Americano_isLaunchSplash = false;

    // 原生类型
    private int Americano_native_type = -1;

    // 手机分辨率标志符
    private boolean Americano_isLowScreen = false;

    // 广告初始化
    private boolean Americano_isInitSuccess = false;

    // 检查Banner是否展示
    private boolean Americano_bannerShouldShow = false;

    /**
     * Private so instances come only from getInstance.
     */
    private AmericanoMediationManager() {
    }

    /**
     * Finds UnityPlayer.UnitySendMessage by reflection and calls it statically with target object,
     * method and argument. An empty object or method name returns early. Any lookup or invoke
     * exception is swallowed, so without the Unity player class the message is dropped silently.
     */
    private void AmericanoSendUnityMsg(String obj, String method, String param) {
        if (obj.length() == 0 || method.length() == 0) {
            return;
        }

        try {
            Class<?> clazz = Class.forName("com.unity3d.player.UnityPlayer");
            Method m = clazz.getMethod("UnitySendMessage", String.class, String.class, String.class);
            m.invoke(null, obj, method, param);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AmericanoMediationManager getInstance() {
        if (instance == null) {
            instance = new AmericanoMediationManager();
        }
        return instance;
    }

    // Max广告初始化
    public void AmericanoInit(Context context, Activity activity, AmericanoMediationManager.ADInitListener listener) {
        // Stored first because the delayed screen check and the MAX init path read it through the
        // field.
        Americano_activity = activity;

        // Empty defaults keep the adapter setup below running if the meta-data lookup throws.
        String Americano_interstitialId = "";
        String Americano_rewardId = "";
        String Americano_bannerId = "";
        String Americano_nativeId = "";
        String Americano_splashId = "";
        String Americano_mrecId = "";

        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString without a default returns null for a missing key, so these four IDs
            // can be null; native and MREC pass "" as the default because they are split below.
            Americano_interstitialId = ai.metaData.getString("Americano_INTERSTITIAL_ID");
            Americano_rewardId = ai.metaData.getString("Americano_REWARDED_ID");
            Americano_bannerId = ai.metaData.getString("Americano_BANNER_ID");
            Americano_nativeId = ai.metaData.getString("Americano_NATIVE_ID", "");
            Americano_splashId = ai.metaData.getString("Americano_SPLASH_ID");
            Americano_mrecId = ai.metaData.getString("Americano_MREC_ID", "");
        } catch (Exception ignored) {
        }

        // 初始化插屏广告
        Americano_InterstitialAdapter = new AmericanoInterstitialAdapter();
        // Each adapter gets its activity, unit ID and listener by field assignment before its init
        // method is called.
        Americano_InterstitialAdapter.Americano_activity = activity;
        Americano_InterstitialAdapter.Americano_ad_unit = Americano_interstitialId;
        Americano_InterstitialAdapter.Americano_InterstitialListener = this;
        Americano_InterstitialAdapter.InitInterstitialAdapter();

        // 初始化原生广告
        String[] Americano_nativeIdList = Americano_nativeId.split(";");
        // An ID string such as "a;b" gives two adapters. An empty string splits to one empty
        // element, so one adapter with an empty unit is still created.
        for (String Americano_nativeIdItem : Americano_nativeIdList) {
            AmericanoNativeAdapter nativeAdapter = new AmericanoNativeAdapter();
            nativeAdapter.Americano_activity = activity;
            nativeAdapter.Americano_ad_unit = Americano_nativeIdItem;
            nativeAdapter.Americano_nativeListener = this;
            nativeAdapter.AmericanoInitNativeAdapter();
            Americano_nativeAdapterList.add(nativeAdapter);
        }

        // 初始化激励广告
        Americano_rewardVideoAdapter = new AmericanoRewardVideoAdapter();
        Americano_rewardVideoAdapter.Americano_activity = activity;
        Americano_rewardVideoAdapter.Americano_ad_unit = Americano_rewardId;
        Americano_rewardVideoAdapter.Americano_rewardVideoListener = this;
        Americano_rewardVideoAdapter.AmericanoInitRewardVideoAdapter();

        // 初始化Banner广告
        Americano_bannerAdapter = new AmericanoBannerAdapter();
        Americano_bannerAdapter.Americano_ad_unit = Americano_bannerId;
        Americano_bannerAdapter.Americano_activity = activity;
        Americano_bannerAdapter.Americano_bannerListener = this;
        Americano_bannerAdapter.AmericanoInitBannerAdapter();

        // 初始化MREC广告
        String[] Americano_mrecIdList = Americano_mrecId.split(";");
        // Same split rule as native. These adapters get no listener, so their events never reach
        // this class.
        for (String Americano_mrecIdItem : Americano_mrecIdList) {
            AmericanoMRECAdapter mrecAdapter = new AmericanoMRECAdapter();
            mrecAdapter.Americano_activity = activity;
            mrecAdapter.Americano_ad_unit = Americano_mrecIdItem;
            mrecAdapter.AmericanoInitBannerAdapter();
            Americano_mrecAdapterList.add(mrecAdapter);
        }

        // 初始化开屏广告
        Americano_splashAdapter = new AmericanoSplashAdapter();
        Americano_splashAdapter.Americano_ad_unit = Americano_splashId;
        Americano_splashAdapter.Americano_activity = activity;
        Americano_splashAdapter.Americano_splashListener = this;
        Americano_splashAdapter.AmericanoInitSplashAdapter();

        // 延时判断屏幕大小
        Handler screenHandler = new Handler();
        // After 5000 ms the screen is flagged low when its pixel height minus 5 is below 629 dp in
        // pixels. At a density where 629 dp is 1887 px, a 1890 px screen gives 1885 < 1887 and
        // counts as low. The flag is copied to each native adapter and decides whether native ads
        // pair with an MREC. The no-argument Handler binds to the calling thread's Looper, so this
        // must run on a thread that has one.
        screenHandler.postDelayed(new Runnable() {
            public void run() {
                int height = activity.getResources().getDisplayMetrics().heightPixels;
                if (height - 5 < AppLovinSdkUtils.dpToPx(Americano_activity, 629)) {
                    Americano_isLowScreen = true;
                    for (AmericanoNativeAdapter nativeAdapter : Americano_nativeAdapterList) {
                        nativeAdapter.Americano_isLowScreen = true;
                    }
                }
            }
        }, 5 * 1000);

        // 设置UMP配置
        try {
            // Request parameters with no options set.
            ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
            consentInformation = UserMessagingPlatform.getConsentInformation(activity);
            // Refreshes consent info. On success UMP shows the form if required, and once that
            // form is done or not needed, MAX init is called with whether ads may be requested.
            // Update failures are only logged.
            consentInformation.requestConsentInfoUpdate(activity, params, () -> {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, (FormError formError) -> {
                    // Consent has been gathered or not needed.
                    if (formError != null) {
                        Log.w("=====UMP", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                    }
                    if (consentInformation.canRequestAds()) {
                        AmericanoInitMaxAd(activity, listener, true);
                    } else {
                        AmericanoInitMaxAd(activity, listener, false);
                    }
                });
            }, formError -> {
                // Consent gathering failed.
                Log.w("=====UMP", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
            });
            // This starts init right away using the consent state already stored, without waiting
            // for the update request. The consent-form callback above calls init again, and the
            // flag check in AmericanoInitMaxAd makes that call only pass the updated consent on.
            if (consentInformation.canRequestAds()) {
                AmericanoInitMaxAd(activity, listener, true);
            } else {
                AmericanoInitMaxAd(activity, listener, false);
            }

        } catch (Exception e) {
            // If the consent setup throws, ads are still initialized, without consent.
            AmericanoInitMaxAd(activity, listener, false);
        }
    }

    /**
     * Can run twice per AmericanoInit: first with the stored consent state, then from the UMP form
     * callback. Every call pushes GDPR consent to Firebase and the consent flag to AppLovin, so
     * the later call can change consent after the SDK has started.
     */
    private void AmericanoInitMaxAd(Activity activity, ADInitListener listener, Boolean isInitWithConsent) {
        // set GDPR Consent
        AmericanoFirebaseManager.instance().AmericanoSetGDPRConsent();
        AppLovinPrivacySettings.setHasUserConsent(isInitWithConsent, activity);
        // The first call sets this flag as it starts SDK initialization, so later calls return here.
        if (Americano_isInitSuccess) return;
        Americano_isInitSuccess = true;

        // init max
        AppLovinSdk.getInstance(Americano_activity).setMediationProvider("max");
        // Loading starts only in this callback, once MAX reports it is initialized. The caller's
        // listener is told first, then every format starts loading. The mediation debugger opens
        // when the tools manager's debug flag is set.
        AppLovinSdk.initializeSdk(Americano_activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                listener.onAdInitSuccess();
                AmericanoLoadRewardAd();
                AmericanoLoadInterstitialAd();
                AmericanoLoadNativeAd();
                AmericanoLoadSplashAD();
                AmericanoLoadBannerAD();
                AmericanoLoadNativeBannerAD();
                if (AmericanoToolsManager.instance().Americano_isDebug) {
                    AppLovinSdk.getInstance(Americano_activity).showMediationDebugger();
                }
            }
        });
    }

    //region NativeAd
    private void AmericanoLoadNativeAd() {
        // Starts a load on each native adapter; results are read later through
        // AmericanoGetADPrice.
        for (AmericanoNativeAdapter nativeAdapter : Americano_nativeAdapterList) {
            nativeAdapter.AmericanoLoadNativeAdView();
        }
    }

    /**
     * Returns ready when at least one native adapter reports a price above zero; scene is not
     * used.
     */
    public boolean AmericanoIsNativeADReady(String scene) {
        for (AmericanoNativeAdapter nativeAdapter : Americano_nativeAdapterList) {
            if (nativeAdapter.AmericanoGetADPrice() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * If a native ad is already open (type not -1), its adapter hides it. Otherwise the
     * highest-priced native ad is shown with type 2.
     */
    public void AmericanoShowSplashADWithLiftTime() {
        if (Americano_native_type != -1) {
            Americano_nativeAdapterList.get(Americano_nativeIndex).AmericanoAutoHideNativeAd();
        } else {
            if (AmericanoIsNativeADReady("splash")) {
                AmericanoNativeAdapter targetAdapter = null;
                // Double.MIN_VALUE is the smallest positive double, so only adapters priced above
                // zero can be picked. With prices 0.5 and 1.2, the second adapter wins and its
                // index is stored.
                double targetPrice = Double.MIN_VALUE;
                for (AmericanoNativeAdapter nativeAdapter : Americano_nativeAdapterList) {
                    double currentPrice = nativeAdapter.AmericanoGetADPrice();
                    if (currentPrice > targetPrice) {
                        // indexOf finds this exact adapter, because every list entry is a
                        // separately created object.
                        Americano_nativeIndex = Americano_nativeAdapterList.indexOf(nativeAdapter);
                        targetPrice = currentPrice;
                        targetAdapter = nativeAdapter;
                    }
                }

                if (targetAdapter != null) {
                    Americano_native_type = 2;
                    targetAdapter.AmericanoShowNativeAd();
                }
            }
        }
    }

    /**
     * Passes the view to the adapter at the last chosen index.
     */
    public void AmericanohideNativeAd(View nativeView) {
        Americano_nativeAdapterList.get(Americano_nativeIndex).AmericanoHideNativeAd(nativeView);
    }
    //endregion

    //region Interstitial

    private void AmericanoLoadInterstitialAd() {
        Americano_InterstitialAdapter.AmericanoLoadInterstitialAd();
    }

    /**
     * Ready if the interstitial has a positive price, or failing that if any native adapter does,
     * since a native ad can be shown in its place. Scene is unused.
     */
    public boolean AmericanoIsIntertitialADReady(String scene) {
        if (Americano_InterstitialAdapter.AmericanoGetADPrice() > 0) {
            return true;
        } else {
            // if no available intertitial, check native
            for (AmericanoNativeAdapter nativeAdapter : Americano_nativeAdapterList) {
                if (nativeAdapter.AmericanoGetADPrice() > 0) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Same check as AmericanoIsIntertitialADReady, preceded by an inter_should_show Firebase event
     * carrying the scene as JSON. Logging errors are ignored, so readiness is still returned.
     */
    public boolean AmericanoIsInterstitialADReadyLog(String scene) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("scene", scene);
            AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("inter_should_show", obj.toString());
        } catch (Exception ignored) {
        }
        if (Americano_InterstitialAdapter.AmericanoGetADPrice() > 0) {
            return true;
        } else {
            // if no available intertitial, check native
            for (AmericanoNativeAdapter nativeAdapter : Americano_nativeAdapterList) {
                if (nativeAdapter.AmericanoGetADPrice() > 0) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Only when something is ready is the choice posted to the UI thread, where prices are read
     * again right before showing.
     */
    public void AmericanoShowInterstitialUnity(String scene) {
        if (AmericanoIsInterstitialADReadyLog(scene)) {
            runOnUiThread(new Runnable() {
                public void run() {

                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("scene", scene);
                        AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("inter_show", obj.toString());
                    } catch (Exception ignored) {
                    }

                    // find best native
                    AmericanoNativeAdapter targetAdapter = null;
                    double targetPrice = Double.MIN_VALUE;
                    // Read once and compared with the best native price below.
                    double interPrice = Americano_InterstitialAdapter.AmericanoGetADPrice();
                    for (AmericanoNativeAdapter nativeAdapter : Americano_nativeAdapterList) {
                        double currentPrice = nativeAdapter.AmericanoGetADPrice();
                        if (currentPrice > targetPrice) {
                            Americano_nativeIndex = Americano_nativeAdapterList.indexOf(nativeAdapter);
                            targetPrice = currentPrice;
                            targetAdapter = nativeAdapter;
                        }
                    }

                    // if revive, show native first
                    if (scene.contains("Revive")) {
                        // For scenes whose name contains "Revive", any priced native ad wins
                        // whatever the interstitial price is. The interstitial shows only when no
                        // native ad is priced and its own price is positive.
                        if (targetAdapter != null) {
                            Americano_native_type = 0;
                            targetAdapter.AmericanoShowNativeAd();
                        } else {
                            if (interPrice > 0) {
                                AmericanoShowInterstitial();
                            }
                        }
                        return;
                    }

                    // show adapter
                    if (targetAdapter != null) {
                        // Ties go to native. Native 1.0 against interstitial 1.0 shows the native
                        // ad as type 0, while an interstitial at 1.5 shows the interstitial
                        // instead.
                        if (targetPrice >= interPrice) {
                            Americano_native_type = 0;
                            targetAdapter.AmericanoShowNativeAd();
                        } else {
                            if (interPrice > 0) {
                                AmericanoShowInterstitial();
                            }
                        }
                    } else {
                        if (interPrice > 0) {
                            AmericanoShowInterstitial();
                        }
                    }
                }
            });
        }
    }

    /**
     * Delegates to the interstitial adapter; each caller checks its price first.
     */
    private void AmericanoShowInterstitial() {
        Americano_InterstitialAdapter.AmericanoShowInterstitialAd();
    }
    //endregion

    //region Native
    public boolean AmericanoIsNativeADReadyLog(String scene) {
        // Logs native_should_show with the scene, then returns ready when any native adapter has a
        // positive price.
        try {
            JSONObject obj = new JSONObject();
            obj.put("scene", scene);
            AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("native_should_show", obj.toString());
        } catch (Exception ignored) {
        }
        for (AmericanoNativeAdapter nativeAdapter : Americano_nativeAdapterList) {
            if (nativeAdapter.AmericanoGetADPrice() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the best-priced native ad on the UI thread as type 3, so its display and close
     * callbacks send native events.
     */
    public void AmericanoShowNativeUnity(String scene) {
        if (AmericanoIsNativeADReadyLog(scene)) {
            runOnUiThread(new Runnable() {
                public void run() {

                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("scene", scene);
                        AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("native_show", obj.toString());
                    } catch (Exception ignored) {
                    }

                    // find best native
                    AmericanoNativeAdapter targetAdapter = null;
                    double targetPrice = Double.MIN_VALUE;
                    for (AmericanoNativeAdapter nativeAdapter : Americano_nativeAdapterList) {
                        double currentPrice = nativeAdapter.AmericanoGetADPrice();
                        if (currentPrice > targetPrice) {
                            Americano_nativeIndex = Americano_nativeAdapterList.indexOf(nativeAdapter);
                            targetPrice = currentPrice;
                            targetAdapter = nativeAdapter;
                        }
                    }

                    // show adapter
                    if (targetAdapter != null) {
                        Americano_native_type = 3;
                        targetAdapter.AmericanoShowNativeAd();
                    }
                }
            });
        }
    }
    //endregion

    //region InterstitialListener
    @Override
    public void AmericanoOnInterstitialAdClosed() {
        // 释放图片等大内存资源
        System.gc();

        // If a native ad is still open as the interstitial closes, the adapter at the last chosen
        // index hides it.
        if (Americano_native_type != -1) {
            // close ad, should hide native
            Americano_nativeAdapterList.get(Americano_nativeIndex).AmericanoAutoHideNativeAd();
        }

        // Unity's AmericanoADManager object receives the event string through its
        // AmericanoCallback method.
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_INTERSTITIAL_CLOSE");
    }

    @Override
    public void AmericanoOnInterstitialAdDisplayed() {
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_INTERSTITIAL_OPEN");
    }
    //endregion

    //region nativeAListener
    @Override
    public void AmericanoOnNativeAdClosed() {
        // closeInterstitial
        if (Americano_native_type == 0) {
            // Type 0 means the native ad was shown for an interstitial request, so Unity gets
            // interstitial events.
            AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_INTERSTITIAL_CLOSE");
            // closeReward
        } else if (Americano_native_type == 1) {
            // Type 1 means it was shown for a rewarded request, so every close of such a native ad
            // sends REWARD_COMPLETE before REWARD_CLOSE.
            AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_REWARD_COMPLETE");
            AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_REWARD_CLOSE");
        } else {
            // Any other type, including 2 and 3, sends native events.
            AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_NATIVE_CLOSE");
        }

        // Reset before the banner calls below, because AmericanoHideNativeBannerView and
        // AmericanoHideBannerView skip hiding while the type is not -1.
        Americano_native_type = -1;
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMediatonManager", "===custom_banner_hide");
        // On a low screen no MREC was shown, so only the banner is hidden; otherwise the MREC
        // shown beside the native ad is hidden.
        if (Americano_isLowScreen) {
            Americano_bannerAdapter.AmericanoHideBannerView();
        } else {
            AmericanoHideNativeBannerView();
        }
        // Restores the banner if Unity last asked for it to be shown.
        if (Americano_bannerShouldShow) {
            AmericanoShowBannerView();
        }
        // 释放图片等大内存资源
        System.gc();
    }

    @Override
    public void AmericanoOnNativeAdDisplayed() {
        // openInterstitial
        if (Americano_native_type == 0) {
            // Type 0 reports an interstitial opening to Unity.
            AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_INTERSTITIAL_OPEN");
            // openReward
        } else if (Americano_native_type == 1) {
            AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_REWARD_OPEN");
        } else {
            AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_NATIVE_OPEN");
        }

        AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMediatonManager", "===custom_banner_show");
        // The banner is hidden whenever a native ad displays; on screens not flagged low, an MREC
        // is shown with it.
        Americano_bannerAdapter.AmericanoHideBannerView();
        if (!Americano_isLowScreen) {
            AmericanoShowNativeBannerView();
        }
    }
    //endregion

    //region RewardAd
    private void AmericanoLoadRewardAd() {
        //Max:loadRewardAd
        Americano_rewardVideoAdapter.AmericanoLoadRewardVideoAd();
    }

    /**
     * Logs reward_should_show, then returns ready on a positive rewarded price or any positive
     * native price.
     */
    public boolean AmericanoIsRewardADReady(String scene) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("scene", scene);
            AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("reward_should_show", obj.toString());
        } catch (Exception ignored) {
        }
        if (Americano_rewardVideoAdapter.AmericanoGetADPrice() > 0) {
            return true;
        } else {
            // if no available reward, check native
            for (AmericanoNativeAdapter nativeAdapter : Americano_nativeAdapterList) {
                if (nativeAdapter.AmericanoGetADPrice() > 0) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Has no readiness gate and no price comparison. Any priced native ad is shown as type 1 ahead
     * of the rewarded video, which shows only when no native ad is priced and its own price is
     * positive.
     */
    public void AmericanoShowRewardAdUnity(String scene) {
        runOnUiThread(new Runnable() {
            public void run() {

                try {
                    JSONObject obj = new JSONObject();
                    obj.put("scene", scene);
                    AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("reward_show", obj.toString());
                } catch (Exception ignored) {
                }

                // find best native
                AmericanoNativeAdapter targetAdapter = null;
                double targetPrice = Double.MIN_VALUE;
                double rewardPrice = Americano_rewardVideoAdapter.AmericanoGetADPrice();
                for (AmericanoNativeAdapter nativeAdapter : Americano_nativeAdapterList) {
                    double currentPrice = nativeAdapter.AmericanoGetADPrice();
                    if (currentPrice > targetPrice) {
                        Americano_nativeIndex = Americano_nativeAdapterList.indexOf(nativeAdapter);
                        targetPrice = currentPrice;
                        targetAdapter = nativeAdapter;
                    }
                }

                // show adapter
                if (targetAdapter != null) {
                    Americano_native_type = 1;
                    targetAdapter.AmericanoShowNativeAd();
                } else {
                    if (rewardPrice > 0) {
                        Americano_rewardVideoAdapter.AmericanoShowRewardVideoAd();
                    }
                }
            }
        });
    }
    //endregion

    //region RewardAdListener
    @Override
    public void AmericanoOnRewardVideoAdClosed() {
        // 释放图片等大内存资源
        System.gc();
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_REWARD_CLOSE");
    }

    @Override
    public void AmericanoOnRewardVideoAdDisplayed() {
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_REWARD_OPEN");
    }

    @Override
    public void AmericanoOnRewardVideoAdCompleted() {
        // Sent separately from close, so Unity sees REWARD_COMPLETE only when the adapter reports
        // completion.
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_REWARD_COMPLETE");
    }
    //endregion

    //region BannerAd
    public void AmericanoLoadBannerAD() {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMediatonManager", "===AmericanoLoadBannerView");
        Americano_bannerAdapter.AmericanoLoadBannerView();
    }

    /**
     * Records the request in Americano_bannerShouldShow, so AmericanoOnNativeAdClosed can restore
     * the banner later.
     */
    public void AmericanoShowBannerView() {
        Americano_bannerShouldShow = true;
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMediatonManager", "===AmericanoShowBannerView");
        Americano_bannerAdapter.AmericanoShowBannerView();
    }

    /**
     * Clears the request. While a native ad is open the view is left as is, since
     * AmericanoOnNativeAdDisplayed already hid it.
     */
    public void AmericanoHideBannerView() {
        Americano_bannerShouldShow = false;
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMediatonManager", "===AmericanoHideBannerView");
        if (Americano_native_type != -1) {
            AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMediatonManager", "===NativeOpenDon'tHideBanner");
        } else {
            Americano_bannerAdapter.AmericanoHideBannerView();
        }
    }

    //region BannerAdListener
    @Override
    public void AmericanoOnBannerViewAdClosed() {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMediatonManager", "===banner_closed");
    }

    @Override
    public void AmericanoOnBannerViewDisplayed() {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMediatonManager", "===banner_showed");
        // ShowBannerAD
        try {
            // A null parameter is passed to the Firebase logger; any exception it throws is
            // swallowed.
            AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("banner_show", null);
        } catch (Exception e) {
        }
    }
    //endregion
    //endregion

    //region NativeBannerAd
    public void AmericanoLoadNativeBannerAD() {
        // Starts a load on every MREC adapter.
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMediatonManager", "===AmericanoLoadNativeBannerView");
        for (AmericanoMRECAdapter mrecItem : Americano_mrecAdapterList) {
            mrecItem.AmericanoLoadBannerView();
        }
    }

    /**
     * If any MREC is loaded, hides each open one and then shows the first ready one; otherwise
     * starts a fresh load on all of them.
     */
    public void AmericanoReloadShowNativeBannerAD() {
        if (AmericanoIsMRECADReady()) {
            AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMediatonManager", "===AmericanoReloadLoadNativeBannerView");
            for (AmericanoMRECAdapter mrecItem : Americano_mrecAdapterList) {
                if (mrecItem.Americano_isOpen) {
                    mrecItem.AmericanoHideBannerView();
                }
            }
            AmericanoShowNativeBannerView();
        } else {
            AmericanoLoadNativeBannerAD();
        }
    }

    /**
     * Stops at the first adapter whose view is ready; returns false for an empty list.
     */
    public boolean AmericanoIsMRECADReady() {
        boolean hasReady = false;
        for (AmericanoMRECAdapter mrecItem : Americano_mrecAdapterList) {
            if (mrecItem.AmericanoIsBannerViewReady()) {
                hasReady = true;
                break;
            }
        }
        return hasReady;
    }

    /**
     * Shows only the first ready MREC in list order, so at most one is shown per call.
     */
    public void AmericanoShowNativeBannerView() {
        for (AmericanoMRECAdapter mrecItem : Americano_mrecAdapterList) {
            if (mrecItem.AmericanoIsBannerViewReady()) {
                mrecItem.AmericanoShowBannerView();
                break;
            }
        }
    }

    /**
     * Leaves MRECs in place while a native ad is open, since they accompany it; otherwise hides
     * each one marked open.
     */
    public void AmericanoHideNativeBannerView() {
        if (Americano_native_type != -1) {
            AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMediatonManager", "===NativeOpenDon'tHideBanner");
        } else {
            for (AmericanoMRECAdapter mrecItem : Americano_mrecAdapterList) {
                if (mrecItem.Americano_isOpen) {
                    mrecItem.AmericanoHideBannerView();
                }
            }
        }
    }
    //endregion

    //region SplashAd
    public boolean AmericanoIsSplashADReady() {
        // Interval check first. With the default 3000 ms, a request 2000 ms after the last display
        // returns false without asking the adapter; after more than 3000 ms the adapter's
        // readiness decides. The null check covers calls made before AmericanoInit.
        if (System.currentTimeMillis() - Americano_mSplashLastADTime > Americano_mSplashADInterval) {
            return Americano_splashAdapter != null && Americano_splashAdapter.AmericanoIsADReady();
        } else {
            return false;
        }
    }

    /**
     * Every call increments the session count that AmericanoShowSplashADWithLifeTime reads, but
     * the splash branch runs only on the first call in a process.
     */
    public void AmericanoShowSplashADWithUnity(String scene) {
        if (Americano_splashAdapter != null) {

            Americano_sessionLaunchCnt++;

            if (!Americano_isLaunchSplash) {
                Americano_isLaunchSplash = true;

                SharedPreferences pref = Americano_activity.getSharedPreferences("data", Context.MODE_PRIVATE);
                // A stored value of 0 means this point has never been reached with this app's
                // data.
                int ld = pref.getInt("launch", 0);

                // first launch: only record it, no splash
                if (ld == 0) {
                    // 更新数据
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("launch", 1);
                    // commit writes synchronously, so the launch record is saved before the method
                    // continues.
                    editor.commit();
                } else {
                    if (AmericanoIsSplashADReady()) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("scene", scene);
                            AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("splash_show", obj.toString());
                        } catch (Exception ignored) {
                        }

                        Americano_splashAdapter.AmericanoShowSplashAd(scene);
                    } else {
                        // When no splash is ready, sets the adapter's auto-show flag instead of
                        // showing now; AmericanoCancelSplashADWithUnity clears it.
                        Americano_splashAdapter.Americano_autoShow = true;
                    }
                }
            }
        }
    }

    public void AmericanoCancelSplashADWithUnity() {
        if (Americano_splashAdapter != null) {
            Americano_splashAdapter.Americano_autoShow = false;
        }
    }

    /**
     * The first call while the session count is still 0 only increments it. After that, or after
     * AmericanoShowSplashADWithUnity has run, each call shows a splash when
     * AmericanoIsSplashADReady passes, with no auto-show fallback.
     */
    public void AmericanoShowSplashADWithLifeTime(String scene) {
        if (Americano_splashAdapter != null) {
            AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoFirebase", "showSplashADWithLifeTime");

            if (Americano_sessionLaunchCnt == 0) {
                Americano_sessionLaunchCnt++;
            } else {
                if (AmericanoIsSplashADReady()) {
                    Americano_splashAdapter.AmericanoShowSplashAd(scene);
                }
            }
        }
    }

    private void AmericanoLoadSplashAD() {
        //loadSplashAD
        Americano_splashAdapter.AmericanoLoadSplashAD();
    }

    //region SplashAdListener
    @Override
    public void AmericanoOnSplashAdClosed() {
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_SPLASH_CLOSE");
    }

    @Override
    public void AmericanoOnSplashAdDisplayed() {
        // Taken on display rather than on request, so the interval in AmericanoIsSplashADReady
        // starts when a splash actually appeared.
        Americano_mSplashLastADTime = System.currentTimeMillis();
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_SPLASH_OPEN");
    }
    //endregion
    //endregion

    public interface ADInitListener {
        /**
         * Called from the MAX init callback, before any format starts loading.
         */
        void onAdInitSuccess();
    }
}
