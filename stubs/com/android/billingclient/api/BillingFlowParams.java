// Stand-in for the Play Billing Library (1.x API) and the Play Store behind it. A game's build brings the real library.
package com.android.billingclient.api;

/**
 * The product that a purchase flow sells.
 */
public class BillingFlowParams
{
    private String _sku;

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public String getSku()
    {
        return _sku;
    }

    public static class Builder
    {
        private final BillingFlowParams _params = new BillingFlowParams();

        public Builder setSku( String sku )
        {
            _params._sku = sku;
            return this;
        }

        /**
         * The stand-in's catalogue holds in-app products only, so the type is not kept.
         */
        public Builder setType( String type )
        {
            return this;
        }

        public BillingFlowParams build()
        {
            return _params;
        }
    }
}
