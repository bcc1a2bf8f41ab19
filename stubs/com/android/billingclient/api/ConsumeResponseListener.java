// Stand-in for the Play Billing Library (1.x API) and the Play Store behind it. A game's build brings the real library.
package com.android.billingclient.api;

/**
 * Told the outcome of consuming a purchase.
 */
public interface ConsumeResponseListener
{
    void onConsumeResponse( int responseCode, String purchaseToken );
}
