/*
 * Builds the POST request to the "/crashes" endpoint from a crash JSON body. The body's own
 * "application_token" is preferred, with the SDK-wide token from settingsManager as the fallback;
 * when neither is available, null is returned and no request is built. Before building,
 * migrateFeatureFlags rewrites the body's "ff" entry in place according to a mode read from
 * SdkContext's config, so the JSON passed in is changed by the call.
 */
package app.crash2;

import inline.KotlinResult;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.config.SdkFacade;
import app.network.NetworkRequest;
import app.network.TokenProvider;

import factories.Factory;

import sdk.SdkContext;

import featureflags.FeatureFlagFormatter;

import flagconversion.FeatureFlagsConverter;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RallaTorRequestFactory implements Factory {
  public static final Companion Companion = new Companion(null);
  private final SdkFacade settingsManager;

  public RallaTorRequestFactory(SdkFacade settingsManager) {
    Intrinsics.checkNotNullParameter(settingsManager, "settingsManager");
    this.settingsManager = settingsManager;
  }

  /**
   * getString throws when the key is absent or its value can't be read as a string; the catch
   * keeps that exception from reaching the caller.
   */
  private final String getStringOrNull(JSONObject jsonObject, String str) {
    Object result;
    try {
      Result.Companion companion = Result.Companion;
      result = KotlinResult.b(jsonObject.getString(str));
    } catch (Throwable th) {
      Result.Companion companion = Result.Companion;
      result = KotlinResult.b(ResultKt.createFailure(th));
    }
    return (String) (KotlinResult.g(result) ? null : result);
  }

  private final TokenProvider createTokenProvider(String token) {
    return new StaticTokenProvider(token);
  }

  /**
   * The body's "application_token" is tried first and settingsManager.getApplicationToken()
   * second; a null return means both were unavailable, and buildRequest then returns null.
   */
  private final TokenProvider resolveRequestProvider(JSONObject jsonObject) {
    String token = getStringOrNull(jsonObject, "application_token");
    if (token == null) {
      token = settingsManager.getApplicationToken();
    }
    if (token != null) {
      TokenProvider tokenProvider = createTokenProvider(token);
      if (tokenProvider != null) {
        return tokenProvider;
      }
    }
    Logger.warn("Early crash request factory cannot resolve Instabug SDK app token");
    return null;
  }

  /**
   * Mode 0 drops "ff". Mode 1 replaces the "ff" array with FeatureFlagsConverter's conversion.
   * Mode 2 appends each "ff" entry, formatted by FeatureFlagFormatter, to the "experiments" array
   * and then drops "ff". Any other mode leaves the body as it is. No exception escapes this
   * method, so the request is still built after a failed migration.
   */
  private final void migrateFeatureFlags(JSONObject jsonObject) {
    Object result;
    try {
      Result.Companion companion = Result.Companion;
      int mode = SdkContext.getConfig().getMode2();
      if (mode == 0) {
        result = jsonObject.remove("ff");
      } else if (mode == 1) {
        // A missing "ff" key makes getJSONArray throw here, and the outer catch then leaves the
        // body untouched.
        JSONArray jSONArray = jsonObject.getJSONArray("ff");
        Intrinsics.checkNotNullExpressionValue(jSONArray, "this.getJSONArray(State.KEY_FEATURES_FLAGS)");
        result = jsonObject.put("ff", FeatureFlagsConverter.convert(jSONArray));
      } else if (mode != 2) {
        result = Unit.INSTANCE;
      } else {
        JSONArray jsonArray;
        try {
          // In mode 2 a missing "ff" or "experiments" counts as an empty array, so a body with
          // neither key gains an empty "experiments" array.
          jsonArray = jsonObject.getJSONArray("ff");
        } catch (Throwable caught) {
          jsonArray = new JSONArray();
        }
        try {
          JSONArray experiments;
          try {
            experiments = jsonObject.getJSONArray("experiments");
            Intrinsics.checkNotNullExpressionValue(experiments, "{\n                      \u2026TS)\n                    }");
          } catch (Throwable caught) {
            experiments = new JSONArray();
          }
          // Example: two "ff" objects plus an existing "experiments" array of one entry leave
          // "experiments" with three entries and no "ff". The existing array is appended to
          // directly.
          int length = jsonArray.length();
          for (int i = 0; i < length; i++) {
            JSONObject jSONObject = jsonArray.getJSONObject(i);
            Intrinsics.checkNotNullExpressionValue(jSONObject, "featureFlagsJsonArray.getJSONObject(i)");
            experiments.put(FeatureFlagFormatter.format(jSONObject));
          }
          jsonObject.put("experiments", experiments);
          result = jsonObject.remove("ff");
        } catch (Throwable th) {
          KotlinResult.b(ResultKt.createFailure(th));
          return;
        }
      }
      KotlinResult.b(result);
    } catch (Throwable th2) {
      Result.Companion companion = Result.Companion;
      KotlinResult.b(ResultKt.createFailure(th2));
    }
  }

  /**
   * data must be a JSONObject; the cast is the only check.
   */
  @Override
  public Object create(Object data) {
    return buildRequest((JSONObject) data);
  }

  /**
   * Returns null when no token resolves, and the flags are not migrated in that case. Otherwise
   * the same JSONObject, after migration, becomes the request body.
   */
  public NetworkRequest buildRequest(JSONObject type) {
    Intrinsics.checkNotNullParameter(type, "type");
    TokenProvider tokenProvider = resolveRequestProvider(type);
    NetworkRequest request = null;
    if (tokenProvider != null) {
      migrateFeatureFlags(type);
      request = new NetworkRequest.Builder()
          .endpoint("/crashes")
          .method("POST")
          .tokenProvider(tokenProvider)
          .body(type)
          .build();
    }
    return request;
  }

  /**
   * Empty holder; the public constructor takes a DefaultConstructorMarker only so it can reach the
   * private one.
   */
  public static final class Companion {
    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    private Companion() {
    }
  }
}
