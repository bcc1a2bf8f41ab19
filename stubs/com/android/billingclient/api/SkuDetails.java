// Stand-in for the Play Billing Library (1.x API) and the Play Store behind it. A game's build brings the real library.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product, read from Google Play's product data.
 */
public class SkuDetails
{
    private final JSONObject _json;

    public SkuDetails( String jsonSkuDetails ) throws JSONException
    {
        _json = new JSONObject( jsonSkuDetails );
    }

    public String getSku()
    {
        return _json.optString( "productId" );
    }

    public String getType()
    {
        return _json.optString( "type" );
    }

    public String getPrice()
    {
        return _json.optString( "price" );
    }

    public long getPriceAmountMicros()
    {
        return _json.optLong( "price_amount_micros" );
    }

    public String getPriceCurrencyCode()
    {
        return _json.optString( "price_currency_code" );
    }

    public String getTitle()
    {
        return _json.optString( "title" );
    }

    public String getDescription()
    {
        return _json.optString( "description" );
    }
}
