/*
 * Adapts PriceValue to ValueCodec by storing it as a JSON string in SharedPreferences; the Object
 * overrides cast and delegate to the typed methods.
 */
package app.pricing;

import prefs.ValueCodec;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

public final class SharedPrefsSerializer implements ValueCodec.CodecAdapter {

    public PriceValue readValue(SharedPreferences sharedPreferences, String key, PriceValue defaultValue) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        String valueString = sharedPreferences.getString(key, null);
        // The default is returned only when the key is absent; a stored but unparsable string
        // still yields a new, zeroed PriceValue.
        if (valueString != null) {
            PriceValue obj = new PriceValue();
            obj.loadJson(valueString);
            defaultValue = obj;
        }
        return defaultValue;
    }

    public SharedPreferences.Editor writeValue(SharedPreferences.Editor editor, String key, PriceValue priceValue) {
        Intrinsics.checkNotNullParameter(editor, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        // A null value puts a null string, which the Editor treats as removing the key; the caller
        // must still apply or commit the returned editor.
        editor.putString(key, priceValue != null ? priceValue.toJson() : null);
        return editor;
    }

    @Override // prefs.ValueCodec.CodecAdapter
    public Object readValue(SharedPreferences sharedPreferences, String str, Object obj) {
        // A non-PriceValue argument fails here with ClassCastException.
        return readValue(sharedPreferences, str, (PriceValue) obj);
    }

    @Override // prefs.ValueCodec.CodecAdapter
    public SharedPreferences.Editor writeValue(SharedPreferences.Editor editor, String str, Object obj) {
        return writeValue(editor, str, (PriceValue) obj);
    }
}
