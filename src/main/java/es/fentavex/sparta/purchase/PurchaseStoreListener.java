package es.fentavex.sparta.purchase;

/**
 * Receives every result of SPPurchaseNativeServices. The game implements it; products and
 * transactions arrive as JSON strings.
 */
public interface PurchaseStoreListener
{
    void onBillingSupported();

    void onBillingNotSupported( String error );

    void onQueryInventorySucceeded( String productsJson );

    void onQueryInventoryFailed( String error );

    void onPurchaseSucceeded( String transactionJson );

    void onPurchaseFailed( String error );

    void onPurchaseCancelled( String productIdentifier );

    void onConsumePurchaseSucceeded( String transactionJson );

    void onConsumePurchaseFailed( String error );
}
