/*
 * A Preference that adds a banner ad view to its own row when the row is built, then loads an ad
 * into it.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdPreference extends Preference {
    @Override
    protected View onCreateView(ViewGroup parent) {
        // The default row view is cast to LinearLayout below, so the preference layout must have
        // one at its root.
        View view = super.onCreateView(parent);
        // The context must be an Activity, or this cast throws.
        Activity activity=(Activity) getContext();
        AdView adView = new AdView(activity, AdSize.b, "YOUR_AD_UNIT_ID");
        ((LinearLayout)view).addView(adView);
        // Instantiate an AdRequest.
        AdRequest adRequest = new AdRequest();
        adRequest.a(AdRequest.a);
        adRequest.a("YOUR_TEST_DEVICE_ID");
        // Loading starts after the view is in the row.
        adView.loadAd(adRequest);

        return view;
  }

    protected AdPreference(android.content.Context context) {
        super(context);
    }
}
