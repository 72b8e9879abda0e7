/*
 * Resolves the hosts for API and APM traffic, letting a bundled raw JSON config resource override
 * built-in defaults. Class initialization reads that resource once through fetchConfig and
 * parseConfig. It copies each of the two domain keys into a static field only when the key is
 * present and its value is non-blank. The getters then return the field or fall back to a fixed
 * default. The monitoring host cannot be configured.
 */
package app.network2;

import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.content.res.Resources;


import com.instabug.library.ContextHolder;
import com.instabug.library.R;

import kotlin.io.TextStreamsKt;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class ApiDomains {
    public static final ApiDomains INSTANCE = new ApiDomains();
    private static String apmDomain;
    private static String instabugDomain;

    static {
        try {
            // This is null when the context, resource or JSON is unavailable; both fields then
            // stay null and the getters use their defaults.
            JSONObject config = INSTANCE.fetchConfig();
            JSONObject instabugConfig;
            String string;
            String str;
            if (config == null || !config.has("instabug-domain")) {
                instabugConfig = null;
            } else {
                instabugConfig = config;
            }
            // A missing or blank value leaves instabugDomain unset; for example, a value of "   "
            // keeps the default host.
            if (instabugConfig == null || (string = instabugConfig.getString("instabug-domain")) == null || StringsKt.isBlank(string)) {
                str = null;
            } else {
                str = string;
            }
            if (str != null) {
                instabugDomain = str;
            }
            JSONObject apmConfig;
            if (config == null || !config.has("apm-domain")) {
                apmConfig = null;
            } else {
                apmConfig = config;
            }
            String apm = null;
            if (apmConfig != null) {
                String string2 = apmConfig.getString("apm-domain");
                if (string2 != null && !StringsKt.isBlank(string2)) {
                    apm = string2;
                }
            }
            if (apm != null) {
                apmDomain = apm;
            }
        } catch (Throwable throwable) {
            // A failure here escapes class initialization unchanged, so the class fails to load
            // instead of quietly using defaults.
            throw sneakyThrow(throwable);
        }
    }

    private ApiDomains() {
    }

    /**
     * Every failure is swallowed and gives null, including a missing context, a missing resource
     * or an unreadable stream.
     */
    private final JSONObject fetchConfig() {
        JSONObject config = null;
        try {
            Context context = ContextHolder.getApplicationContext();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    InputStream openRawResource = resources.openRawResource(R.raw.instabug_config);
                    if (openRawResource != null) {
                        Charset forName = Charset.forName("UTF-8");
                        List lines = TextStreamsKt.readLines(new InputStreamReader(openRawResource, forName));
                        if (lines != null) {
                            // The lines are joined with no separator and no limit, so line breaks
                            // vanish. This is harmless for JSON, where newlines are only
                            // whitespace between tokens.
                            String text = CollectionsKt.joinToString(lines, "", "", "", -1, "...", null);
                            if (text != null) {
                                config = parseConfig(text);
                            }
                        }
                    }
                }
            }
            return config;
        } catch (Throwable th) {
            return config;
        }
    }

    /**
     * Gives null instead of throwing when the text is not a valid JSON object.
     */
    private final JSONObject parseConfig(String str) {
        Object obj;
        try {
            obj = new JSONObject(str);
        } catch (Throwable th) {
            obj = null;
        }
        return (JSONObject) obj;
    }

    public static final String getApmDomain() {
        String str = apmDomain;
        // Falls back to the built-in host whenever no non-blank override was read.
        return str == null ? "api-apm.bugtracker.example" : str;
    }

    public static final String getInstabugDomain() {
        String str = instabugDomain;
        return str == null ? "api.bugtracker.example" : str;
    }

    public static final String getMonitoringDomain() {
        return "monitoring.bugtracker.example";
    }

    // Rethrows the original throwable unchanged, without wrapping checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
