/*
 * Plays the part of the Unity host. It fills the catalogue with two products, creates the services
 * with detailed logging on, and prints each event it receives instead of storing it. Every call is
 * followed by nextFrame(), which delivers the answers the client posted. The expected events match
 * those in SPPurchaseNativeServicesTest: the product query returns the two known products, and the
 * finish calls that follow the cancelled purchase find nothing pending.
 */
package es.fentavex.sparta.purchase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part: creates the plug-in, listens to it and calls each of its methods once, a frame
 * apart. The store is left unpaid, so the purchase is cancelled. Run with
 * mvn -q test -Dtest=UnityHostExample
 */
@RunWith( RobolectricTestRunner.class )
public class UnityHostExample
{
    @Test
    public void run() throws Exception
    {
        // Sends android.util.Log output to standard output, so the detailed log lines appear
        // alongside the printed events.
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = Robolectric.buildActivity( Activity.class ).setup().get();
        BillingClient.addProduct( new SkuDetails( "{'productId':'coins','type':'inapp','price':'0,99 €','price_amount_micros':990000,"
                + "'price_currency_code':'EUR','title':'Coins','description':'A bag of coins'}" ) );
        BillingClient.addProduct( new SkuDetails( "{'productId':'gems','type':'inapp','price':'4,99 €','price_amount_micros':4990000,"
                + "'price_currency_code':'EUR','title':'Gems','description':'A chest of gems'}" ) );

        SPPurchaseNativeServices services = new SPPurchaseNativeServices( true );
        // Overriding record prints each event, so the events list stays empty.
        services.setPurchaseStoreListener( new RecordingListener()
        {
            @Override
            void record( String name, String argument )
            {
                System.out.println( "Unity got " + name + ( argument == null ? "" : ": " + argument ) );
            }
        } );
        // The first frame delivers the setup answer.
        nextFrame();

        services.loadProducts( Arrays.asList( "coins", "gems", "unknown" ) );
        nextFrame();
        services.purchaseProduct( "coins" );
        nextFrame();
        // The purchase was cancelled, so nothing is pending. As in the tests, this is reported as
        // a consume failure naming the product.
        services.finishPendingTransaction( "coins" );
        nextFrame();
        // With nothing pending, the tests show that this sends no event.
        services.forceFinishPendingTransactions();
        nextFrame();
    }

    private static void nextFrame()
    {
        // A frame here means draining every task queued on the main looper.
        shadowOf( Looper.getMainLooper() ).idle();
    }
}
