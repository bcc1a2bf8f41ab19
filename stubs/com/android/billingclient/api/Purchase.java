// Stand-in for the Play Billing Library (1.x API) and the Play Store behind it. A game's build brings the real library.
package com.android.billingclient.api;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, read from Google Play's purchase data. Two purchases are equal when their data and
 * signature are.
 */
public class Purchase
{
    private final String     _originalJson;
    private final String     _signature;
    private final JSONObject _json;

    public Purchase( String jsonPurchaseInfo, String signature ) throws JSONException
    {
        _originalJson = jsonPurchaseInfo;
        _signature = signature;
        _json = new JSONObject( jsonPurchaseInfo );
    }

    public String getOrderId()
    {
        return _json.optString( "orderId" );
    }

    public String getPackageName()
    {
        return _json.optString( "packageName" );
    }

    public String getSku()
    {
        return _json.optString( "productId" );
    }

    public long getPurchaseTime()
    {
        return _json.optLong( "purchaseTime" );
    }

    public String getPurchaseToken()
    {
        return _json.optString( "purchaseToken" );
    }

    public String getOriginalJson()
    {
        return _originalJson;
    }

    public String getSignature()
    {
        return _signature;
    }

    @Override
    public boolean equals( Object other )
    {
        if( !( other instanceof Purchase ) )
            return false;

        Purchase purchase = (Purchase) other;
        return _originalJson.equals( purchase._originalJson ) && _signature.equals( purchase._signature );
    }

    @Override
    public int hashCode()
    {
        return Objects.hash( _originalJson, _signature );
    }
}
