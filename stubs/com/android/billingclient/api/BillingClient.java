// Stand-in for the Play Billing Library (1.x API) and the Play Store behind it. A game's build brings the real library.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the device's one store: its catalogue, the purchases owned and not yet consumed, and
 * whether payment goes through (unpaid unless a test sets it). Every answer is posted to the main
 * looper, as the real service answers later.
 */
public class BillingClient
{
    /**
     * The codes that the store answers with.
     */
    public interface BillingResponse
    {
        int OK                 = 0;
        int USER_CANCELED      = 1;
        int ITEM_UNAVAILABLE   = 4;
        int ERROR              = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED     = 8;
    }

    /**
     * The kinds of product.
     */
    public interface SkuType
    {
        String INAPP = "inapp";
    }

    private static final Map<String, SkuDetails> _catalogue = new LinkedHashMap<String, SkuDetails>();
    /**
     * Owned purchases that are not consumed yet, by purchase token.
     */
    private static final Map<String, Purchase>   _owned     = new LinkedHashMap<String, Purchase>();
    private static boolean                       _paid;

    private final Handler                  _handler = new Handler( Looper.getMainLooper() );
    private final PurchasesUpdatedListener _purchasesUpdatedListener;

    private BillingClient( PurchasesUpdatedListener purchasesUpdatedListener )
    {
        _purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder( Context context )
    {
        return new Builder();
    }

    /**
     * Stand-in only: puts a product in the store's catalogue.
     */
    public static void addProduct( SkuDetails product )
    {
        _catalogue.put( product.getSku(), product );
    }

    /**
     * Stand-in only: whether payment goes through. Only a test may set it.
     */
    public static void setPaid( boolean paid )
    {
        _paid = paid;
    }

    public void startConnection( final BillingClientStateListener listener )
    {
        _handler.post( new Runnable()
        {
            @Override
            public void run()
            {
                listener.onBillingSetupFinished( BillingResponse.OK );
            }
        } );
    }

    public void querySkuDetailsAsync( SkuDetailsParams params, final SkuDetailsResponseListener listener )
    {
        final List<SkuDetails> products = new ArrayList<SkuDetails>();

        for( String sku : params.getSkusList() )
        {
            if( _catalogue.containsKey( sku ) )
                products.add( _catalogue.get( sku ) );
        }

        _handler.post( new Runnable()
        {
            @Override
            public void run()
            {
                listener.onSkuDetailsResponse( BillingResponse.OK, products );
            }
        } );
    }

    public int launchBillingFlow( Activity activity, BillingFlowParams params )
    {
        String sku = params.getSku();

        if( !_catalogue.containsKey( sku ) )
            return BillingResponse.ITEM_UNAVAILABLE;

        for( Purchase owned : _owned.values() )
        {
            if( owned.getSku().equals( sku ) )
                return BillingResponse.ITEM_ALREADY_OWNED;
        }

        if( !_paid )
        {
            postPurchasesUpdated( BillingResponse.USER_CANCELED, null );
            return BillingResponse.OK;
        }

        try
        {
            JSONObject json = new JSONObject();
            json.put( "orderId", UUID.randomUUID().toString() );
            json.put( "packageName", activity.getPackageName() );
            json.put( "productId", sku );
            json.put( "purchaseTime", System.currentTimeMillis() );
            json.put( "purchaseToken", UUID.randomUUID().toString() );

            Purchase purchase = new Purchase( json.toString(), "" );
            _owned.put( purchase.getPurchaseToken(), purchase );
            postPurchasesUpdated( BillingResponse.OK, Collections.singletonList( purchase ) );
            return BillingResponse.OK;
        }
        catch( JSONException e )
        {
            return BillingResponse.ERROR;
        }
    }

    private void postPurchasesUpdated( final int responseCode, final List<Purchase> purchases )
    {
        _handler.post( new Runnable()
        {
            @Override
            public void run()
            {
                _purchasesUpdatedListener.onPurchasesUpdated( responseCode, purchases );
            }
        } );
    }

    public void consumeAsync( final String purchaseToken, final ConsumeResponseListener listener )
    {
        final int responseCode = _owned.remove( purchaseToken ) != null ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;

        _handler.post( new Runnable()
        {
            @Override
            public void run()
            {
                listener.onConsumeResponse( responseCode, purchaseToken );
            }
        } );
    }

    /**
     * Builds a client that tells the given listener the outcome of each purchase flow.
     */
    public static class Builder
    {
        private PurchasesUpdatedListener _listener;

        public Builder setListener( PurchasesUpdatedListener listener )
        {
            _listener = listener;
            return this;
        }

        public BillingClient build()
        {
            return new BillingClient( _listener );
        }
    }
}
