// Stand-in for CampaignTrackingReceiver of play-services-analytics
// (com.google.android.gms:play-services-analytics), which no registry serves here. The real
// receiver hands the Play Store install referrer to Google Analytics; that service can't be
// reached here, so this one only reads the referrer from the intent and logs it.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {
  private static final String ACTION = "com.android.vending.INSTALL_REFERRER";

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null || !ACTION.equals(intent.getAction())) {
      return;
    }
    String referrer = intent.getStringExtra("referrer");
    if (referrer == null) {
      referrer = intent.getStringExtra(ACTION);
    }
    Log.i("CampaignTracking", "install referrer (not reported, stand-in): " + referrer);
  }
}
