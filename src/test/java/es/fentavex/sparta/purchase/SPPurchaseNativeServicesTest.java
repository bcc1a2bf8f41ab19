/*
 * Runs under Robolectric. Each test creates the services, calls them the way the game does, and
 * then drains the main looper with idle() so that the answers the client posted are delivered.
 * Assertions are made on the events that RecordingListener has stored. The client's catalogue,
 * owned purchases and paid flag are static, so they last across tests. setUp resets only the paid
 * flag and the activity.
 */
package es.fentavex.sparta.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Drives SPPurchaseNativeServices as a Unity game does, against the store stand-in. The store
 * lives as long as the test run, so each test that buys uses products of its own.
 */
@RunWith( RobolectricTestRunner.class )
public class SPPurchaseNativeServicesTest
{
    private RecordingListener _listener;

    @Before
    public void setUp()
    {
        // A fresh activity for every test, set before any services are created.
        UnityPlayer.currentActivity = Robolectric.buildActivity( Activity.class ).setup().get();
        // buy() leaves the static flag set to true, so it is reset here to make unpaid the
        // starting state of each test.
        BillingClient.setPaid( false );
        _listener = new RecordingListener();
    }

    /**
     * Creates the services, sets the listener, lets setup answer and forgets its event.
     */
    private SPPurchaseNativeServices startServices( boolean enableHighDetailedLog )
    {
        SPPurchaseNativeServices services = new SPPurchaseNativeServices( enableHighDetailedLog );
        services.setPurchaseStoreListener( _listener );
        // Lets the setup answer that the client posted arrive. Clearing afterwards drops
        // onBillingSupported, so assertions see only the events that follow.
        idle();
        _listener.events.clear();
        return services;
    }

    private static void idle()
    {
        // Runs every task queued on the main looper, including tasks posted by callbacks that run
        // during the same drain.
        shadowOf( Looper.getMainLooper() ).idle();
    }

    private static void addProduct( String sku ) throws Exception
    {
        // Product JSON written with single quotes, which org.json accepts. A price_amount_micros
        // of 990000 is 0.99 at one million micros per currency unit.
        BillingClient.addProduct( new SkuDetails( "{'productId':'" + sku + "','type':'inapp','price':'0,99 €','price_amount_micros':990000,"
                + "'price_currency_code':'EUR','title':'Title of " + sku + "','description':'About " + sku + "'}" ) );
    }

    /**
     * Buys a new product with the store paid and returns the transaction sent for it.
     */
    private JSONObject buy( SPPurchaseNativeServices services, String sku ) throws Exception
    {
        addProduct( sku );
        // Once set, payment stays on for the rest of the test.
        BillingClient.setPaid( true );
        services.purchaseProduct( sku );
        idle();
        // Takes the latest onPurchaseSucceeded argument, which is the transaction for this
        // purchase because idle() has just delivered it.
        return new JSONObject( _listener.argumentOf( "onPurchaseSucceeded" ) );
    }

    @Test
    public void setupReportsBillingSupported()
    {
        new SPPurchaseNativeServices( false ).setPurchaseStoreListener( _listener );
        idle();

        assertEquals( Collections.singletonList( "onBillingSupported" ), _listener.events );
    }

    @Test
    public void failedSetupReportsNotSupportedAndRefusesLaterRequests()
    {
        SPPurchaseNativeServices services = new SPPurchaseNativeServices( false );
        services.setPurchaseStoreListener( _listener );
        // Called directly, without idle(), so the queued OK setup answer never runs. The three
        // later requests then fail at once. Both finish calls report through
        // onConsumePurchaseFailed.
        services.onBillingClientSetupFailed();
        services.purchaseProduct( "coins" );
        services.finishPendingTransaction( "coins" );
        services.forceFinishPendingTransactions();

        assertEquals( Arrays.asList( "onBillingNotSupported: Problem setting up in-app billing", "onPurchaseFailed: Setup not ready",
                "onConsumePurchaseFailed: Setup not ready", "onConsumePurchaseFailed: Setup not ready" ), _listener.events );
    }

    @Test
    public void loadProductsSendsTheKnownOnesAsJson() throws Exception
    {
        addProduct( "coins" );
        addProduct( "gems" );
        SPPurchaseNativeServices services = startServices( false );
        // "unknown" is not in the catalogue, so two products come back, in the order they were
        // requested. priceValue keeps the micros unchanged, 990000.
        services.loadProducts( Arrays.asList( "coins", "gems", "unknown" ) );
        idle();

        JSONArray products = new JSONArray( _listener.argumentOf( "onQueryInventorySucceeded" ) );
        assertEquals( 2, products.length() );
        JSONObject coins = products.getJSONObject( 0 );
        assertEquals( "coins", coins.getString( "sku" ) );
        assertEquals( "inapp", coins.getString( "type" ) );
        assertEquals( "0,99 €", coins.getString( "price" ) );
        assertEquals( "Title of coins", coins.getString( "title" ) );
        assertEquals( "About coins", coins.getString( "description" ) );
        assertEquals( "EUR", coins.getString( "currencyCode" ) );
        assertEquals( 990000L, coins.getLong( "priceValue" ) );
        assertEquals( "gems", products.getJSONObject( 1 ).getString( "sku" ) );
    }

    @Test
    public void loadProductsBeforeSetupHasAnsweredFails()
    {
        SPPurchaseNativeServices services = new SPPurchaseNativeServices( false );
        services.setPurchaseStoreListener( _listener );
        // No idle(), so setup has not answered yet and the query fails at once.
        services.loadProducts( Collections.singletonList( "coins" ) );

        assertEquals( Collections.singletonList( "onQueryInventoryFailed: Setup not ready" ), _listener.events );
    }

    @Test
    public void paidPurchaseSendsTheTransaction() throws Exception
    {
        JSONObject transaction = buy( startServices( false ), "sword" );

        assertEquals( "sword", transaction.getString( "sku" ) );
        assertEquals( UnityPlayer.currentActivity.getPackageName(), transaction.getString( "packageName" ) );
        assertFalse( transaction.getString( "orderId" ).isEmpty() );
        assertFalse( transaction.getString( "token" ).isEmpty() );
        assertTrue( transaction.getLong( "purchaseTime" ) > 0 );
        // originalJson is the purchase data as the client produced it, so its purchaseToken must
        // equal the token field. The signature is empty because the purchase was created with "".
        JSONObject original = new JSONObject( transaction.getString( "originalJson" ) );
        assertEquals( transaction.getString( "token" ), original.getString( "purchaseToken" ) );
        assertEquals( "", transaction.getString( "signature" ) );
    }

    @Test
    public void unpaidPurchaseIsCancelledAndUnknownProductFails() throws Exception
    {
        addProduct( "coins" );
        SPPurchaseNativeServices services = startServices( false );
        // Unpaid, so the flow is cancelled with the product. "unknown" is refused at launch with
        // ITEM_UNAVAILABLE, which gives a failure carrying that product.
        services.purchaseProduct( "coins" );
        idle();
        services.purchaseProduct( "unknown" );
        idle();

        assertEquals( Arrays.asList( "onPurchaseCancelled: coins", "onPurchaseFailed: unknown" ), _listener.events );
    }

    @Test
    public void finishPendingTransactionConsumesThePurchaseOnce() throws Exception
    {
        SPPurchaseNativeServices services = startServices( false );
        JSONObject transaction = buy( services, "shield" );
        services.finishPendingTransaction( "shield" );
        idle();

        assertEquals( transaction.toString(), _listener.argumentOf( "onConsumePurchaseSucceeded" ) );

        // The second call, with no idle(), fails at once because the first consume has already
        // removed the pending purchase.
        services.finishPendingTransaction( "shield" );

        assertEquals( "Couldn't find a pending purchase for product shield", _listener.argumentOf( "onConsumePurchaseFailed" ) );
    }

    @Test
    public void consumeThatTheStoreRefusesIsReportedAsFailed() throws Exception
    {
        SPPurchaseNativeServices services = startServices( false );
        String token = buy( services, "helmet" ).getString( "token" );
        // Two calls with no idle() in between. The first consume removes the token from the owned
        // purchases. The second call still finds the purchase pending, so its consume is answered
        // ITEM_NOT_OWNED and is reported with the token.
        services.finishPendingTransaction( "helmet" );
        services.finishPendingTransaction( "helmet" );
        idle();

        assertEquals( "Purchase: " + token, _listener.argumentOf( "onConsumePurchaseFailed" ) );
    }

    @Test
    public void forceFinishConsumesEveryPendingPurchase() throws Exception
    {
        SPPurchaseNativeServices services = startServices( false );
        String bowJson = buy( services, "bow" ).toString();
        String arrowsJson = buy( services, "arrows" ).toString();
        // Drops the two purchase events so that only the consume events are compared. They come in
        // the order the purchases were made.
        _listener.events.clear();
        services.forceFinishPendingTransactions();
        idle();

        assertEquals( Arrays.asList( "onConsumePurchaseSucceeded: " + bowJson, "onConsumePurchaseSucceeded: " + arrowsJson ), _listener.events );

        _listener.events.clear();
        services.forceFinishPendingTransactions();
        idle();

        // With nothing pending, a forced finish sends no event at all, not even a failure.
        assertTrue( _listener.events.isEmpty() );
    }

    @Test
    public void detailedLogFollowsTheFlag()
    {
        startServices( false );

        // With the flag off, nothing is logged under this tag during creation and setup.
        assertTrue( ShadowLog.getLogsForTag( "[SP-IAP]" ).isEmpty() );

        SPPurchaseNativeServices services = startServices( true );
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag( "[SP-IAP]" );

        // With the flag on, the first message is logged at debug level when the services are
        // created.
        assertEquals( "Creating IAB helper.", logs.get( 0 ).msg );
        assertEquals( Log.DEBUG, logs.get( 0 ).type );

        services.enableHighDetailLogs( false );
        ShadowLog.clear();
        services.loadProducts( Collections.singletonList( "coins" ) );
        idle();

        // Turning the flag off later also stops logging for later requests.
        assertTrue( ShadowLog.getLogsForTag( "[SP-IAP]" ).isEmpty() );
    }

    @Test
    public void disconnectionForgetsPendingPurchases() throws Exception
    {
        SPPurchaseNativeServices services = startServices( false );
        buy( services, "potion" );
        // Called directly to simulate a lost connection. The purchase bought before it is no
        // longer pending afterwards.
        services.onServiceDisconnection();
        services.finishPendingTransaction( "potion" );

        assertEquals( "Couldn't find a pending purchase for product potion", _listener.argumentOf( "onConsumePurchaseFailed" ) );

        // A consume already asked for is reported as failed when its success arrives after the
        // disconnection.
        String token = buy( services, "elixir" ).getString( "token" );
        // The consume is requested before the disconnection, but its OK answer is only delivered
        // by idle() after it.
        services.finishPendingTransaction( "elixir" );
        services.onServiceDisconnection();
        idle();

        assertEquals( "Couldn't find pending purchase: " + token, _listener.argumentOf( "onConsumePurchaseFailed" ) );
    }
}
