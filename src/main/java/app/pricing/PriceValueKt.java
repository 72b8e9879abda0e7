/*
 * Helpers taking a PriceValue as receiver that give a zero pair a random sdk value before storing
 * a new be value, the same seeding PriceUpdater does inline.
 */
package app.pricing;

import kotlin.jvm.internal.Intrinsics;

import kotlin.random.Random;

public abstract class PriceValueKt {

    public static final void updateValue(PriceValue priceValue, double newValue) {
        Intrinsics.checkNotNullParameter(priceValue, "<this>");
        if (!PriceValueKt.isValid(priceValue)) {
            PriceValueKt.setDefault(priceValue);
        }
        priceValue.setBeValue(newValue);
    }

    public static final boolean isValid(PriceValue priceValue) {
        Intrinsics.checkNotNullParameter(priceValue, "<this>");
        // Valid only when both fields are nonzero; e.g. be 2.0 with sdk 0.0 is invalid and gets
        // reseeded by updateValue.
        return priceValue.getSdkValue() != 0.0d && priceValue.getBeValue() != 0.0d;
    }

    private static final void setDefault(PriceValue priceValue) {
        priceValue.setSdkValue(Random.Default.nextDouble(1.0d));
    }
}
