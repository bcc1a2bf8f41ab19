// Stand-in for the Play Billing Library (1.x API) and the Play Store behind it. A game's build brings the real library.
package com.android.billingclient.api;

/**
 * Told when the connection to the billing service is set up or lost.
 */
public interface BillingClientStateListener
{
    void onBillingSetupFinished( int responseCode );

    void onBillingServiceDisconnected();
}
