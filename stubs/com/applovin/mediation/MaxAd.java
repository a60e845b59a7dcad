// Stand-in for an AppLovin MAX ad (not served here), and the stand-in ad network behind it:
// a unit fills only once setTestRevenue gave it a revenue; any other fails with 204 "No fill".
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class MaxAd {
    private static final Map<String, Double> revenues = new HashMap<>();
    private final double revenue;

    private MaxAd(double revenue) {
        this.revenue = revenue;
    }

    // Stand-in only: from now on the network fills adUnitId with ads of this revenue.
    public static void setTestRevenue(String adUnitId, double revenue) {
        revenues.put(adUnitId, revenue);
    }

    // Stand-in only: answers a load on the main looper.
    public static void load(String adUnitId, Consumer<MaxAd> loaded, BiConsumer<String, MaxError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Double revenue = revenues.get(adUnitId);
            if (revenue == null) {
                failed.accept(adUnitId, new MaxError(204, "No fill"));
            } else {
                loaded.accept(new MaxAd(revenue));
            }
        });
    }

    public double getRevenue() {
        return revenue;
    }
}
