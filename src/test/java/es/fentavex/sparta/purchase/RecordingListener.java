/*
 * Stores each listener event as one string in arrival order, so tests can compare the whole list
 * or look up the latest argument by event name.
 */
package es.fentavex.sparta.purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every event that SPPurchaseNativeServices sends, in order, as "name" or "name: argument".
 */
class RecordingListener implements PurchaseStoreListener
{
    /**
     * Package-visible so that tests can read it and clear it between steps.
     */
    final List<String> events = new ArrayList<String>();

    void record( String name, String argument )
    {
        // A null argument is stored as the bare name, so it cannot be told apart from an event
        // that takes no argument.
        events.add( argument == null ? name : name + ": " + argument );
    }

    /**
     * The argument of the latest event with this name, or null when there is none.
     */
    String argumentOf( String name )
    {
        String argument = null;

        for( String event : events )
        {
            // Requiring the trailing ": " stops a name from matching a longer name that starts
            // with it. The loop keeps the last match, so the latest event wins. For example, for
            // "onPurchaseFailed: Setup not ready" the substring starts 16 + 2 characters in and
            // gives "Setup not ready".
            if( event.startsWith( name + ": " ) )
                argument = event.substring( name.length() + 2 );
        }

        return argument;
    }

    @Override
    public void onBillingSupported()
    {
        record( "onBillingSupported", null );
    }

    @Override
    public void onBillingNotSupported( String error )
    {
        record( "onBillingNotSupported", error );
    }

    @Override
    public void onQueryInventorySucceeded( String productsJson )
    {
        record( "onQueryInventorySucceeded", productsJson );
    }

    @Override
    public void onQueryInventoryFailed( String error )
    {
        record( "onQueryInventoryFailed", error );
    }

    @Override
    public void onPurchaseSucceeded( String transactionJson )
    {
        record( "onPurchaseSucceeded", transactionJson );
    }

    @Override
    public void onPurchaseFailed( String error )
    {
        record( "onPurchaseFailed", error );
    }

    @Override
    public void onPurchaseCancelled( String productIdentifier )
    {
        record( "onPurchaseCancelled", productIdentifier );
    }

    @Override
    public void onConsumePurchaseSucceeded( String transactionJson )
    {
        record( "onConsumePurchaseSucceeded", transactionJson );
    }

    @Override
    public void onConsumePurchaseFailed( String error )
    {
        record( "onConsumePurchaseFailed", error );
    }
}
