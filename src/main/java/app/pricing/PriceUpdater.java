/*
 * Stores a new price for a feature key in its PriceValue via the SdkFacade singleton and enables
 * the feature only when the sdk value is below that price.
 */
package app.pricing;

import app.config.SdkFacade;
import kotlin.random.Random;

public abstract class PriceUpdater {

    public static void updatePrice(String featureVariationKey, double newPrice) {
        if (featureVariationKey != null && SdkFacade.getInstance() != null) {
            PriceValue priceValue = SdkFacade.getInstance().getFeatureConfig(featureVariationKey);
            // Zero in either field seeds the sdk value with a random double in [0, 1); otherwise
            // the existing sdk value is kept.
            if (priceValue.getBeValue() == 0.0d || priceValue.getSdkValue() == 0.0d) {
                priceValue.setSdkValue(Random.Default.nextDouble(1.0d));
            }
            priceValue.setBeValue(newPrice);
            // Example: sdk value 0.42 with price 0.5 enables the feature; price 0.3 disables it.
            boolean isSdkValueLessThanNewPrice = priceValue.getSdkValue() < newPrice;
            if (SdkFacade.getInstance() != null) {
                SdkFacade.getInstance().setCustomProperty(featureVariationKey, priceValue);
                SdkFacade.getInstance().setFeatureEnabled(featureVariationKey, isSdkValueLessThanNewPrice);
            }
        }
    }
}
