// Stand-in for the Play Billing Library (1.x API) and the Play Store behind it. A game's build brings the real library.
package com.android.billingclient.api;

import java.util.List;

/**
 * Told the outcome of a product query.
 */
public interface SkuDetailsResponseListener
{
    void onSkuDetailsResponse( int responseCode, List<SkuDetails> skuDetailsList );
}
