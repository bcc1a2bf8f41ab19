// Stand-in for the Play Billing Library (1.x API) and the Play Store behind it. A game's build brings the real library.
package com.android.billingclient.api;

import java.util.List;

/**
 * The product ids that a query asks for.
 */
public class SkuDetailsParams
{
    private List<String> _skusList;

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public List<String> getSkusList()
    {
        return _skusList;
    }

    public static class Builder
    {
        private final SkuDetailsParams _params = new SkuDetailsParams();

        public Builder setSkusList( List<String> skusList )
        {
            _params._skusList = skusList;
            return this;
        }

        /**
         * The stand-in's catalogue holds in-app products only, so the type is not kept.
         */
        public Builder setType( String type )
        {
            return this;
        }

        public SkuDetailsParams build()
        {
            return _params;
        }
    }
}
