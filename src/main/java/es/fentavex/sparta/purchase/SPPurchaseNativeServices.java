/*
 * Connects Unity-facing calls to a BillingManager and reports every billing outcome to a
 * PurchaseStoreListener as plain messages or JSON strings. The constructor starts asynchronous
 * setup, and the public operations stay blocked until the setup-success callback marks the helper
 * ready. Each public operation checks readiness on the calling thread, then posts the
 * BillingManager call to the UI thread of the current Unity activity. Results come back through
 * the BillingUpdatesListener callbacks below. Purchases reported by billing are kept in a pending
 * list until a consume succeeds, a consume fails, or the service disconnects.
 */
package es.fentavex.sparta.purchase;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.unity3d.player.UnityPlayer;

import es.fentavex.sparta.purchase.utils.BillingManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPPurchaseNativeServices implements BillingManager.BillingUpdatesListener
{
    private static final String TAG = "[SP-IAP]";

    private BillingManager               _billingManager;
    private boolean                      _highDetailedLogEnabled;
    /**
     * Only onBillingClientSetupSuccess sets this to true, and nothing in the class resets it. If
     * setup fails it stays false, so every public operation answers "Setup not ready".
     */
    private boolean                      _setupReady;
    /**
     * Holds purchases that have been reported but not yet consumed. finishPendingTransaction
     * searches it by SKU and the consume callbacks search it by token.
     */
    private List<Purchase>               _pendingTransactions = new ArrayList<Purchase>();
    /**
     * This field is static, so one listener is shared by all instances. Each send method checks it
     * for null, so events raised before a listener is set are only logged.
     */
    private static PurchaseStoreListener mPurchaseStoreListener;

    public SPPurchaseNativeServices( boolean enableHighDetailedLog )
    {
        _highDetailedLogEnabled = enableHighDetailedLog;
        _setupReady = false;

        detailedLog( "Creating IAB helper." );
        _billingManager = new BillingManager( UnityPlayer.currentActivity, this );

        enableHighDetailLogs( enableHighDetailedLog );

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        detailedLog( "Starting setup." );

        // Until the setup callback arrives, loadProducts, purchaseProduct and both finish methods
        // fail at once with "Setup not ready".
        _billingManager.startSetup();
    }

    public void enableHighDetailLogs( boolean enableHighDetailedLog )
    {
        _highDetailedLogEnabled = enableHighDetailedLog;
    }

    private boolean isHelperReady()
    {
        return _setupReady && _billingManager != null;
    }

    /**
     * Returns the first pending purchase whose SKU matches, or null if none does. With two pending
     * purchases of the same SKU, the one added earlier is returned.
     */
    private Purchase findPendingPurchaseBySku( String productIdentifier )
    {
        for( Purchase purchase : _pendingTransactions )
        {
            if( purchase.getSku().equals( productIdentifier ) )
                return purchase;
        }

        return null;
    }

    /**
     * The token is the key the consume callbacks receive, so this lookup ties a consume result
     * back to its stored Purchase.
     */
    private Purchase findPendingPurchaseByToken( String token )
    {
        for( Purchase purchase : _pendingTransactions )
        {
            if( purchase.getPurchaseToken().equals( token ) )
                return purchase;
        }

        return null;
    }

    /**
     * The product list arrives later through onSkusQuerySuccess or onSkusQueryFailure, not as a
     * return value.
     */
    public void loadProducts( final List<String> productIds )
    {
        detailedLog( "Products Request Started" );

        if( !isHelperReady() )
        {
            sendOnQueryInventoryFailed( "Setup not ready" );
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                _billingManager.querySkuDetailsAsync( productIds );
            }
        } );
    }

    /**
     * The outcome is reported later through onPurchasesUpdated, onPurchaseCanceled or
     * onPurchaseFailure.
     */
    public void purchaseProduct( final String productIdentifier )
    {
        detailedLog( "Product Purchase Started: " + productIdentifier );

        if( !isHelperReady() )
        {
            sendOnPurchaseFailed( "Setup not ready" );
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                _billingManager.initiatePurchaseFlow( productIdentifier );
            }
        } );
    }

    private JSONObject getProductJson( SkuDetails product ) throws JSONException
    {
        JSONObject productJson = new JSONObject();

        productJson.put( "sku", product.getSku() );
        productJson.put( "type", product.getType() );
        productJson.put( "price", product.getPrice() );
        productJson.put( "title", product.getTitle() );
        productJson.put( "description", product.getDescription() );
        productJson.put( "currencyCode", product.getPriceCurrencyCode() );
        // This is the amount in micros, not the formatted price. For example, a price of 0.99 is
        // sent as 990000.
        productJson.put( "priceValue", product.getPriceAmountMicros() );

        return productJson;
    }

    /**
     * A product whose JSON cannot be built is logged and skipped, so the array can be shorter than
     * the input. An empty input yields "[]".
     */
    private JSONArray getProductsJson( List<SkuDetails> products )
    {
        JSONArray jsonProducts = new JSONArray();

        for( SkuDetails product : products )
        {
            try
            {
                jsonProducts.put( getProductJson( product ) );
            }
            catch( JSONException e )
            {
                detailedLog( "Failed creating product Json: " + product.getSku() );
            }

        }

        return jsonProducts;
    }


    /**
     * Only the first pending purchase with this SKU is consumed. It stays in the pending list
     * until onConsumeSuccess or onConsumeFailure removes it.
     */
    public void finishPendingTransaction( final String productIdentifier )
    {
        detailedLog( "Finishing Transaction: " + productIdentifier );

        if( !isHelperReady() )
        {
            sendOnConsumePurchaseFailed( "Setup not ready" );
            return;
        }

        final Purchase purchase = findPendingPurchaseBySku( productIdentifier );

        if( purchase == null )
        {
            sendOnConsumePurchaseFailed( "Couldn't find a pending purchase for product " + productIdentifier );
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                _billingManager.consumeAsync( purchase.getPurchaseToken() );
            }
        } );
    }

    /**
     * Requests a consume for every pending purchase, but removal happens in the consume callbacks.
     * If the list is empty, nothing runs and the listener hears nothing.
     */
    public void forceFinishPendingTransactions()
    {
        detailedLog( "Forcefully Finishing All Transactions." );

        if( !isHelperReady() )
        {
            sendOnConsumePurchaseFailed( "Setup not ready" );
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                for( Purchase purchase : _pendingTransactions )
                {
                    _billingManager.consumeAsync( purchase.getPurchaseToken() );
                }
            }
        } );
    }

    /**
     * The same JSON shape is sent for both purchase success and consume success, so the listener
     * can parse both messages the same way.
     */
    private JSONObject getTransactionJson( Purchase purchase ) throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put( "orderId", purchase.getOrderId() );
        json.put( "packageName", purchase.getPackageName() );
        json.put( "sku", purchase.getSku() );
        json.put( "purchaseTime", purchase.getPurchaseTime() );
        json.put( "token", purchase.getPurchaseToken() );
        json.put( "originalJson", purchase.getOriginalJson() );
        json.put( "signature", purchase.getSignature() );

        return json;
    }

    /**
     * Logging is gated by the flag set in the constructor or in enableHighDetailLogs.
     */
    void detailedLog( String message )
    {
        if( _highDetailedLogEnabled )
            Log.d( TAG, message );
    }

    @Override
    public void onServiceConnectionSuccess()
    {
        detailedLog( "Connection Successful" );
    }

    @Override
    public void onServiceConnectionFailure()
    {
        detailedLog( "Connection Failed" );
    }

    /**
     * Clearing the list means that a later finishPendingTransaction for those SKUs reports that no
     * pending purchase was found. _setupReady is left unchanged.
     */
    @Override
    public void onServiceDisconnection()
    {
        _pendingTransactions.clear();
        detailedLog( "Disconnected" );
    }

    @Override
    public void onBillingClientSetupSuccess()
    {
        detailedLog( "Setup successful." );

        if( _billingManager != null )
        {
            _setupReady = true;
            sendOnBillingSupported();
        }
    }

    @Override
    public void onBillingClientSetupFailed()
    {
        String error = "Problem setting up in-app billing";
        sendOnBillingNotSupported( error );
    }

    @Override
    public void onSkusQuerySuccess( List<SkuDetails> skuDetailsList )
    {
        // SkusQuery finished. Check if this is still valid and report outcome.
        detailedLog( "Query inventory finished." );

        // Products are serialised into one JSON array string before being sent to the listener.
        if( _billingManager != null )
            sendOnQueryInventorySucceeded( getProductsJson( skuDetailsList ).toString() );
    }

    @Override
    public void onSkusQueryFailure()
    {
        String error = "Error during the request";
        sendOnQueryInventoryFailed( error );
    }

    @Override
    public void onPurchasesUpdated( List<Purchase> purchases )
    {
        detailedLog( "Purchases updated" );

        if( _billingManager != null )
        {
            for( Purchase purchase : purchases )
            {
                detailedLog( "Purchase successful: " + purchase.getSku() );

                // The containment check uses Purchase.equals. A purchase that is already pending
                // is not added again and produces no second success event.
                if( !_pendingTransactions.contains( purchase ) )
                {
                    _pendingTransactions.add( purchase );

                    try
                    {
                        sendOnPurchaseSucceeded( getTransactionJson( purchase ).toString() );
                    }
                    catch( JSONException e )
                    {
                        detailedLog( "Failed creating transaction Json: " + purchase.getSku() );
                    }
                }
            }
        }
    }

    @Override
    public void onPurchaseCanceled( String productIdentifier )
    {
        // The product identifier is passed to the listener in place of an error message.
        sendOnPurchaseCancelled( productIdentifier );
    }

    @Override
    public void onPurchaseFailure( String productIdentifier )
    {
        // The product identifier becomes the failure message, so the listener receives it through
        // onPurchaseFailed.
        sendOnPurchaseFailed( productIdentifier );
    }

    @Override
    public void onConsumeSuccess( String token )
    {
        detailedLog( "Consumption successful. Purchase: " + token );

        if( _billingManager != null )
        {
            // A token that is not in the pending list, for example after a disconnection cleared
            // it, is reported as a consume failure.
            Purchase purchase = findPendingPurchaseByToken( token );

            if( purchase == null )
            {
                sendOnConsumePurchaseFailed( "Couldn't find pending purchase: " + token );
                return;
            }

            // The purchase is removed before the JSON is built. If serialisation fails, the
            // purchase is gone from the list but the listener receives no success event.
            _pendingTransactions.remove( purchase );

            try
            {
                sendOnConsumePurchaseSucceeded( getTransactionJson( purchase ).toString() );
            }
            catch( JSONException e )
            {
                detailedLog( "Failed creating transaction Json: " + purchase.getSku() );
            }
        }
    }

    @Override
    public void onConsumeFailure( String token )
    {
        // A failed consume also drops the purchase from the pending list, so
        // finishPendingTransaction cannot retry it until billing reports it again.
        Purchase purchase = findPendingPurchaseByToken( token );

        if( purchase != null )
            _pendingTransactions.remove( purchase );

        sendOnConsumePurchaseFailed( "Purchase: " + token );
    }

    private void sendOnBillingNotSupported( String msg )
    {
        detailedLog( msg );

        // The message is logged even when no listener is set.
        if( mPurchaseStoreListener != null )
            mPurchaseStoreListener.onBillingNotSupported( msg );
    }

    private void sendOnBillingSupported()
    {
        if( mPurchaseStoreListener != null )
            mPurchaseStoreListener.onBillingSupported();
    }

    private void sendOnQueryInventoryFailed( String msg )
    {
        detailedLog( "Failed to query Skus: " + msg );

        if( mPurchaseStoreListener != null )
            mPurchaseStoreListener.onQueryInventoryFailed( msg );
    }

    private void sendOnQueryInventorySucceeded( String productsJson )
    {
        detailedLog( "Query inventory was successful." );

        if( mPurchaseStoreListener != null )
            mPurchaseStoreListener.onQueryInventorySucceeded( productsJson );
    }

    private void sendOnPurchaseFailed( String msg )
    {
        detailedLog( "Purchase failed: " + msg );

        if( mPurchaseStoreListener != null )
            mPurchaseStoreListener.onPurchaseFailed( msg );
    }

    private void sendOnPurchaseSucceeded( String transactionJson )
    {
        if( mPurchaseStoreListener != null )
            mPurchaseStoreListener.onPurchaseSucceeded( transactionJson );
    }

    private void sendOnPurchaseCancelled( String productIdentifier )
    {
        detailedLog( "Purchase cancelled: " + productIdentifier );

        if( mPurchaseStoreListener != null )
            mPurchaseStoreListener.onPurchaseCancelled( productIdentifier );
    }

    private void sendOnConsumePurchaseFailed( String msg )
    {
        detailedLog( "Consume purchase failed: " + msg );

        if( mPurchaseStoreListener != null )
            mPurchaseStoreListener.onConsumePurchaseFailed( msg );
    }

    private void sendOnConsumePurchaseSucceeded( String transactionJson )
    {
        if( mPurchaseStoreListener != null )
            mPurchaseStoreListener.onConsumePurchaseSucceeded( transactionJson );
    }

    /**
     * This instance method writes the static field, so it replaces the listener for every
     * instance. Passing null silences all notifications.
     */
    public void setPurchaseStoreListener( PurchaseStoreListener mPurchaseStoreListener )
    {
        SPPurchaseNativeServices.mPurchaseStoreListener = mPurchaseStoreListener;
    }
}
