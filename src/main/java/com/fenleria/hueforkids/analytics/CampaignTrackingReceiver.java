/*
 * Receives the install referrer broadcast, splits its query-style string into key/value pairs, and
 * reports the six utm fields to AnalyticsTracker as one "campaign_info" event.
 */
package com.fenleria.hueforkids.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    /**
     * Splits on '&' and then '=', keeping only the first two parts of each pair. For example,
     * "utm_source=mail&utm_term&a=b=c" yields utm_source→mail and a→b. The bare "utm_term" has no
     * '=' and is dropped, and "=c" is lost.
     */
    public static Bundle parseReferrer(String referrer) {
        String[] split = referrer.split("&");
        Bundle extras = new Bundle();
        for (String nameValue : split) {
            String[] pair = nameValue.split("=");
            if (pair.length > 1) {
                extras.putString(pair[0], pair[1]);
            }
        }
        return extras;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            Bundle referrerInfo = parseReferrer(referrer);
            if (referrerInfo != null) {
                // A utm key absent from the referrer goes into the map with a null value, so all
                // six keys are sent every time.
                Map<String, String> news = new HashMap<>();
                news.put("utm_content", referrerInfo.getString("utm_content"));
                news.put("utm_source", referrerInfo.getString("utm_source"));
                news.put("utm_name", referrerInfo.getString("utm_name"));
                news.put("utm_medium", referrerInfo.getString("utm_medium"));
                news.put("utm_term", referrerInfo.getString("utm_term"));
                news.put("utm_campaign", referrerInfo.getString("utm_campaign"));
                // Throws IllegalStateException unless AnalyticsTracker.init ran first.
                AnalyticsTracker.getInstance().logEvent("campaign_info", news);
            }
        }
    }
}
