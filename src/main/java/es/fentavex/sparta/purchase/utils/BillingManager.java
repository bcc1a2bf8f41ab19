/*
 * Wraps one Play Billing client and turns each of its asynchronous answers into success or failure
 * callbacks on a BillingUpdatesListener. The client is built once, with this object as its
 * purchase listener, so purchase-flow outcomes come back through onPurchasesUpdated rather than
 * through a per-call callback. Only in-app products are queried and bought. One piece of state is
 * shared between calls: initiatePurchaseFlow records the product it launches, and
 * onPurchasesUpdated reads it back, because cancel and failure answers carry no product of their
 * own.
 */
package es.fentavex.sparta.purchase.utils;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Runs the Play Billing client's requests and reports every outcome to a BillingUpdatesListener.
 */
public class BillingManager implements PurchasesUpdatedListener
{
    /**
     * Receives the outcome of each BillingManager request.
     */
    public interface BillingUpdatesListener
    {
        void onServiceConnectionSuccess();

        void onServiceConnectionFailure();

        void onServiceDisconnection();

        void onBillingClientSetupSuccess();

        void onBillingClientSetupFailed();

        void onSkusQuerySuccess( List<SkuDetails> skuDetailsList );

        void onSkusQueryFailure();

        void onPurchasesUpdated( List<Purchase> purchases );

        void onPurchaseCanceled( String productIdentifier );

        void onPurchaseFailure( String productIdentifier );

        void onConsumeSuccess( String token );

        void onConsumeFailure( String token );
    }

    private final Activity               _activity;
    private final BillingUpdatesListener _listener;
    /**
     * Built in the constructor with this object as its listener, so every purchase flow launched
     * on it reports back to onPurchasesUpdated below.
     */
    private final BillingClient          _billingClient;
    /**
     * The product of the latest purchase flow, reported when that flow is cancelled or fails.
     */
    private String                       _purchasingSku;

    public BillingManager( Activity activity, BillingUpdatesListener listener )
    {
        _activity = activity;
        _listener = listener;
        // Without setListener( this ) the result of launchBillingFlow would have no receiver, and
        // no purchase, cancel or asynchronous failure would ever reach the listener.
        _billingClient = BillingClient.newBuilder( activity ).setListener( this ).build();
    }

    /**
     * Each setup answer becomes two callbacks, always in the same order: an OK code gives
     * connection success and then setup success. Any other code gives connection failure and then
     * setup failure.
     */
    public void startSetup()
    {
        _billingClient.startConnection( new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished( int responseCode )
            {
                if( responseCode == BillingResponse.OK )
                {
                    _listener.onServiceConnectionSuccess();
                    _listener.onBillingClientSetupSuccess();
                }
                else
                {
                    _listener.onServiceConnectionFailure();
                    _listener.onBillingClientSetupFailed();
                }
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                // A lost connection is only reported here; nothing in this class reconnects.
                _listener.onServiceDisconnection();
            }
        } );
    }

    public void querySkuDetailsAsync( List<String> skus )
    {
        // The list of ids is passed through unchanged, and the type is fixed to in-app.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList( skus ).setType( SkuType.INAPP ).build();

        _billingClient.querySkuDetailsAsync( params, new SkuDetailsResponseListener()
        {
            @Override
            public void onSkuDetailsResponse( int responseCode, List<SkuDetails> skuDetailsList )
            {
                if( responseCode == BillingResponse.OK )
                    _listener.onSkusQuerySuccess( skuDetailsList );
                else
                    _listener.onSkusQueryFailure();
            }
        } );
    }

    public void initiatePurchaseFlow( String sku )
    {
        // Recorded before the flow starts because a later cancel or failure has no product in it.
        // Only the latest product is kept, so starting a second flow replaces the first flow's
        // product.
        _purchasingSku = sku;

        BillingFlowParams params = BillingFlowParams.newBuilder().setSku( sku ).setType( SkuType.INAPP ).build();
        int responseCode = _billingClient.launchBillingFlow( _activity, params );

        // A refusal at launch, such as ITEM_UNAVAILABLE for a product the store does not know, is
        // reported at once with the requested product.
        if( responseCode != BillingResponse.OK )
            _listener.onPurchaseFailure( sku );
    }

    @Override
    public void onPurchasesUpdated( int responseCode, List<Purchase> purchases )
    {
        // An OK code with a null list falls through to the failure branch. For example,
        // USER_CANCELED after initiatePurchaseFlow( "coins" ) gives onPurchaseCanceled( "coins" ).
        if( responseCode == BillingResponse.OK && purchases != null )
            _listener.onPurchasesUpdated( purchases );
        else if( responseCode == BillingResponse.USER_CANCELED )
            _listener.onPurchaseCanceled( _purchasingSku );
        else
            _listener.onPurchaseFailure( _purchasingSku );
    }

    public void consumeAsync( String purchaseToken )
    {
        _billingClient.consumeAsync( purchaseToken, new ConsumeResponseListener()
        {
            @Override
            public void onConsumeResponse( int responseCode, String token )
            {
                // The token reported is the one the client returns with its answer.
                if( responseCode == BillingResponse.OK )
                    _listener.onConsumeSuccess( token );
                else
                    _listener.onConsumeFailure( token );
            }
        } );
    }
}
