/*
 * Helpers that adjust network requests before they are sent. One attaches an auth token chosen
 * from the request state or from stored settings. Another tags requests to the /bugs endpoint with
 * the time a connection delay was reported.
 */
package app.network;

import app.config.SdkFacade;
import app.config2.TimeFormatter;
import app.settings.TokenSettings;

import com.instabug.library.model.State;

import kotlin.jvm.internal.Intrinsics;

public abstract class RequestExtensionsKt {
    public static final NetworkRequest.Builder withToken(NetworkRequest.Builder builder, State state) {
        Intrinsics.checkNotNullParameter(builder, "<this>");
        // The state's own token is used first; a state without one falls back to the SDK's stored
        // token, and a null state falls back to the app token from settings.
        final String token = state != null && state.getToken() != null ? state.getToken() : state != null && state.getToken() == null ? SdkFacade.getInstance().getStoredToken() : TokenSettings.getInstance().getAppToken();
        // The token is resolved once, here, so the provider keeps returning this value even if the
        // stored settings change later.
        builder.setTokenProvider(new TokenProvider() {
            @Override
            public final String getToken() {
                return token;
            }
        });
        return builder;
    }

    public static final boolean isBugsRequest(NetworkRequest networkRequest) {
        Intrinsics.checkNotNullParameter(networkRequest, "<this>");
        return Intrinsics.areEqual(networkRequest.getEndpoint(), "/bugs");
    }

    public static final NetworkRequest withConnectionDelay(NetworkRequest networkRequest) {
        Intrinsics.checkNotNullParameter(networkRequest, "<this>");
        if (!isBugsRequest(networkRequest)) {
            return networkRequest;
        }
        NetworkRequest delayedRequest = networkRequest.builder().addParameter(new KeyValue("connection_delay_reported_at", TimeFormatter.currentTimeSeconds())).build();
        Intrinsics.checkNotNullExpressionValue(delayedRequest, "{\n        builder().addP\u2026Seconds())).build()\n    }");
        return delayedRequest;
    }
}
