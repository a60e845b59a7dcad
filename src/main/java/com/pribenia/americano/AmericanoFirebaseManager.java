/*
 * Holds one lazily created FirebaseAnalytics handle for the app and forwards consent and events to
 * it. The init call must come first: consent and event logging both use the handle it stores, and
 * calling them before it fails on the null field. Events carry either no parameters or string
 * parameters parsed from a flat JSON object.
 */
package com.pribenia.americano;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AmericanoFirebaseManager {
    private static AmericanoFirebaseManager instance;

    private FirebaseAnalytics Americano_firebaseAnalytics;

    /**
     * Created on first use; the tests reset the static field to null by reflection so each run
     * builds a fresh one.
     */
    public static AmericanoFirebaseManager instance() {
        if (instance == null) {
            instance = new AmericanoFirebaseManager();
        }
        return instance;
    }

    // The host calls this before AmericanoMediationManager.AmericanoInit.
    public void AmericanoInitFirebase(Activity activity) {
        Americano_firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    public void AmericanoSetGDPRConsent() {
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentMap = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        // Every consent type the SDK enum defines is granted, with none left denied or unset.
        for (FirebaseAnalytics.ConsentType type : FirebaseAnalytics.ConsentType.values()) {
            consentMap.put(type, FirebaseAnalytics.ConsentStatus.GRANTED);
        }
        Americano_firebaseAnalytics.setConsent(consentMap);
    }

    // Each key of the JSON becomes a string parameter of the event; null logs it without any.
    public void AmericanoLogFirebaseEvent(String name, String json) throws JSONException {
        Bundle params = null;
        if (json != null) {
            params = new Bundle();
            // Malformed JSON throws JSONException here, before any event is logged.
            JSONObject obj = new JSONObject(json);
            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString gives the string form of numbers and booleans too, so {"level":3}
                // becomes the parameter level="3".
                params.putString(key, obj.getString(key));
            }
        }
        Americano_firebaseAnalytics.logEvent(name, params);
    }
}
