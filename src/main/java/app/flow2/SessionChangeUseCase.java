/*
 * Reacts to a session change given as a pair of the current Session and a nullable previous one.
 * When the flow configuration is enabled, it records the current session id with
 * countSessionFlows. It then passes the current and previous ids to setFirstCoreSessionId, and
 * last runs the optional change callback. The callback has a separate gate: it runs only when the
 * callback and the state provider are both non-null and the provider reports enabled.
 */
package app.flow2;

import kotlin.jvm.internal.Intrinsics;

import apm.flow.storage.AppFlowRepository;
import config.AppFlowConfiguration;
import app.session2.DataHandler;
import app.session2.Action;
import app.session.Session;
import kotlin.Pair;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionChangeUseCase implements ChildScreens {
    private final AppFlowRepository appFlowHandler;
    private final AppFlowConfiguration configurations;
    /**
     * Both this and the callback may be null; a null provider reads as disabled.
     */
    private final DataHandler stateProvider;
    private final Action onChangeCallback;

    public SessionChangeUseCase(@NotNull AppFlowRepository appFlowHandler, @NotNull AppFlowConfiguration configurations, @Nullable DataHandler stateProvider, @Nullable Action onChangeCallback) {
        super();
        Intrinsics.checkNotNullParameter(appFlowHandler, "appFlowHandler");
        Intrinsics.checkNotNullParameter(configurations, "configurations");
        this.appFlowHandler = appFlowHandler;
        this.configurations = configurations;
        this.stateProvider = stateProvider;
        this.onChangeCallback = onChangeCallback;
    }

    private final boolean isEnabled() {
        return stateProvider != null ? ((stateProvider.isEnabled())) : false;
    }

    private final Unit invokeCallback() {
        Unit result;
        Action callback;
        boolean enabled;
        // Example: a callback with a null or disabled provider returns null without running; only
        // a present callback with an enabled provider yields Unit.
        if ((callback = this.onChangeCallback) != null) {
            if (!((enabled = this.isEnabled()))) {
                callback = null;
            }

            if (callback != null) {
                callback.invoke();
                result = Unit.INSTANCE;
                return result;
            }
        }

        result = null;
        return result;
    }

    public void execute(@NotNull Pair param) {
        Intrinsics.checkNotNullParameter(param, "param");
        boolean enabled = this.configurations.isEnabled();
        if (!enabled) {
            param = null;
        }
        if (param != null) {
            Session previousSession;
            // The previous id is null when there is no previous session; the first element is cast
            // to Session and must be non-null.
            Pair sessionIds = new Pair(((Session)param.getFirst()).getId(), (previousSession = (Session)param.getSecond()) != null ? previousSession.getId() : null);
            String currentSessionId = (String)sessionIds.component1();
            String previousSessionId = (String)sessionIds.component2();
            AppFlowRepository handler = this.appFlowHandler;
            // Throws before any repository call if the current session has a null id.
            Intrinsics.checkNotNullExpressionValue(currentSessionId, "currentSessionId");
            handler.countSessionFlows(currentSessionId);
            this.appFlowHandler.setFirstCoreSessionId(currentSessionId, previousSessionId);
            this.invokeCallback();
        }
    }

    @NotNull
    @Override
    public Object invoke(@NotNull Object param) {
        this.execute((Pair)param);
        return Unit.INSTANCE;
    }
}
