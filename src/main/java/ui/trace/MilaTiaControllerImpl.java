/*
 * Keeps live UI traces in a map keyed by id and drives their lifecycle. createTrace and
 * getOrCreateTrace build CacheHandles through a factory from a provider and store them. initTrace,
 * updateTrace, updateAll and clearAll report traces to the SessionTraceListener and then notify
 * the MilaTiaCallback, which is fetched from its provider on each use and may be null. updateTrace
 * and updateAll remove what they finish, clearAll empties the map, and finishAll stops hang
 * tracking without removing traces, so a trace must be created before it can be updated.
 */
package ui.trace;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.di.Provider;

import logging.Logger;

import androidx.collection.ArrayMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.diagnostics2.DiagnosticsLogger;
import app.frame.FrameMetricsTracker;
import app.session7.CacheHandles;
import app.trace5.SessionTraceListener;
import app.trace5.MilaTiaCallback;

import app.factory.Factory;

import milatia.MilaTiaEndParams;
import milatia.MilaTiaInitParams;

import app.model.CacheModel;

/**
 * not threadsafe. Thread restriction should be applied by the consumer.
 */
final public class MilaTiaControllerImpl implements MilaTiaController {

	/**
	 * Yields the MilaTiaCallback or null. Each call site fetches it again and skips the callback
	 * when it is null.
	 */
	@NonNull
	private final Provider handlerProvider;
	/**
	 * Yields the Factory whose create(startTime) builds a new CacheHandles.
	 */
	@NonNull
	private final Provider milaTiaWrapperFactoryProvider;
	@NonNull
	private final Logger logger;
	@NonNull
	private final SessionTraceListener milaTiaWrapperHandler;
	/**
	 * Holds the ArrayMap from id to CacheHandles, built on first access by UiTracesMapFactory.
	 * Read it only through getUiTracesMap.
	 */
	@NonNull
	private final Lazy uiTracesMap;

	public MilaTiaControllerImpl(
		Provider handlerProvider,
		Provider milaTiaWrapperFactoryProvider,
		Logger logger,
		SessionTraceListener milaTiaWrapperHandler) {
		this.handlerProvider = handlerProvider;
		this.milaTiaWrapperFactoryProvider = milaTiaWrapperFactoryProvider;
		this.logger = logger;
		this.milaTiaWrapperHandler = milaTiaWrapperHandler;

		uiTracesMap = LazyKt.lazy(UiTracesMapFactory.INSTANCE);
	}

	@Override
	public void finishAll() {
		Collection uiTraces = getUiTracesMap().values();
		// Maps each trace to its FrameMetricsTracker lazily. The traces stay in the map after
		// being stopped and cleared.
		for (Iterator iterator = SequencesKt.map(CollectionsKt.asSequence(uiTraces), TraceToMilaTiaMapper.INSTANCE).iterator(); iterator.hasNext(); ) {
			FrameMetricsTracker uiHead = (FrameMetricsTracker) iterator.next();
			uiHead.stop();
			uiHead.clearMetrics();
		}

		MilaTiaCallback milaTiaCallback = (MilaTiaCallback) handlerProvider.invoke();
		if (milaTiaCallback != null) {
			milaTiaCallback.stop();
		}
	}

	@Override
	public void setSessionId(@NonNull String sessionId) {
		try {
			Collection uiTraces = getUiTracesMap().values();
			// Only models whose session id is still null get the id, so a later call leaves traces
			// that were already tagged alone. The callback hears about each model as it is tagged,
			// and any failure stops the loop and is reported, not thrown.
			for (Iterator iterator = SequencesKt.filter(SequencesKt.map(CollectionsKt.asSequence(uiTraces), TraceToModelMapper.INSTANCE), UnsentTraceFilter.INSTANCE).iterator(); iterator.hasNext(); ) {
				CacheModel uiTracesModel = (CacheModel) iterator.next();
				uiTracesModel.setSessionId(sessionId);
				MilaTiaCallback milaTiaCallback = (MilaTiaCallback) handlerProvider.invoke();
				if (milaTiaCallback != null) {
					milaTiaCallback.onTraceReady(uiTracesModel);
				}
			}
		} catch (Throwable exception) {
			reportError(exception);
		}
	}

	@Override
	public CacheHandles getOrCreateTrace(@NonNull String id, long trackerTimeMicro) {
		CacheHandles milaTiaModel = (CacheHandles) getUiTracesMap().get(id);
		// Returns null when the id is absent and createTrace cannot build a trace, for example for
		// a blank id.
		return milaTiaModel == null ? createTrace(id, trackerTimeMicro) : milaTiaModel;
	}

	@Override
	public void initTrace(String id, MilaTiaInitParams initModel) {
		CacheHandles milaTiaModel = getOrCreateTrace(id, initModel.getTraceId());
		// A null trace means creation failed, so neither the listener nor the callback is told.
		if (milaTiaModel != null) {
			milaTiaWrapperHandler.onSessionInit(milaTiaModel, initModel);
			MilaTiaCallback milaTiaCallback = (MilaTiaCallback)handlerProvider.invoke();
			if (milaTiaCallback != null) {
				milaTiaCallback.onTraceReady(milaTiaModel.getCacheModel());
			}
		}
	}

	@Override
	public void clearAll() {
		for (Map.Entry milaTia : (Set<Map.Entry>) getUiTracesMap().entrySet()) {
			milaTiaWrapperHandler.onSessionEnd((CacheHandles) milaTia.getValue());
		}
		// Clearing after the loop, not inside it, keeps the entry set unchanged while it is
		// iterated. Every trace gets onSessionEnd before it is dropped.
		getUiTracesMap().clear();
		MilaTiaCallback milaTiaCallback = (MilaTiaCallback)handlerProvider.invoke();
		if (milaTiaCallback != null) {
			milaTiaCallback.reset();
		}
	}

	@Override
	public void updateAll(@NonNull MilaTiaEndParams milaTiaEndParams) {
		ArrayMap traces = getUiTracesMap();

		try {
			for (Map.Entry trace : (Set<Map.Entry>) traces.entrySet()) {
				applyParams((CacheHandles) trace.getValue(), milaTiaEndParams);
			}
			// Runs only if every entry was applied. A failure part way through reports the error
			// and leaves all entries in the map.
			traces.clear();
		} catch (Throwable exception) {
			reportError(exception);
		}
	}

	@Nullable
	@Override
	public CacheModel updateTrace(@NonNull String runtimeTraceId, @NonNull MilaTiaEndParams params) {
		CacheHandles trace = (CacheHandles) getUiTracesMap().get(runtimeTraceId);
		// An unknown id is only logged, and the method then returns null.
		if (trace == null) {
			logger.logInfo("milaTiaModel is null, can't update");
		}

		CacheModel model = null;
		if (trace != null) {
			try {
				applyParams(trace, params);
				// The entry is removed only after applyParams succeeds, so on failure the trace
				// stays in the map and null is returned.
				getUiTracesMap().remove(runtimeTraceId);
				model = trace.getCacheModel();
			} catch (Throwable exception) {
				reportError(exception);
			}
		}
		return model;
	}

	private void applyParams(CacheHandles trace, @NonNull MilaTiaEndParams milaTiaEndParams) {
		milaTiaWrapperHandler.onSessionUpdate(trace, milaTiaEndParams);
		MilaTiaCallback milaTiaCallback = (MilaTiaCallback)handlerProvider.invoke();
		if (milaTiaCallback != null) {
			milaTiaCallback.onTraceDropped(trace.getCacheModel());
		}
	}

	@Nullable
	@Override
	public CacheHandles createTrace(@NonNull String id, long trackerTimeMicro) {
		Provider factoryProvider = milaTiaWrapperFactoryProvider;
		// no trace is created for a blank id
		if (StringsKt.isBlank(id)) {
			// Nulling the provider skips the build below, so an id of "  " yields null and leaves
			// the map untouched.
			factoryProvider = null;
		}
		if (factoryProvider != null) {
			Factory factory = (Factory) factoryProvider.invoke();
			CacheHandles result = factory != null ? (CacheHandles) factory.create(trackerTimeMicro) : null;
			if (result != null) {
				// Any trace already stored under the same id is replaced.
				getUiTracesMap().put(id, result);
				return result;
			}
		}
		return null;
	}

	private void reportError(Throwable throwable) {
		String message = throwable.getMessage();
		// The logger gets an empty string for a null message, while DiagnosticsLogger receives the
		// raw message.
		logger.logError(message == null ? "" : message, throwable);
		DiagnosticsLogger.reportError(throwable, throwable.getMessage());
	}

	private ArrayMap getUiTracesMap() {
		return (ArrayMap) this.uiTracesMap.getValue();
	}


	static final class TraceToModelMapper extends Lambda implements Function1 {
		public static final TraceToModelMapper INSTANCE = new TraceToModelMapper();

		TraceToModelMapper() {
			super(1);
		}

		public final CacheModel map(CacheHandles it) {
			return it.getCacheModel();
		}

		@Override
		public Object invoke(Object o) {
			return map((CacheHandles) o);
		}
	}

	static final class TraceToMilaTiaMapper extends Lambda implements Function1 {
		public static final TraceToMilaTiaMapper INSTANCE = new TraceToMilaTiaMapper();

		TraceToMilaTiaMapper() {
			super(1);
		}

		public final FrameMetricsTracker map(CacheHandles it) {
			return it.getUiHangsHandler();
		}

		@Override
		public Object invoke(Object o) {
			return map((CacheHandles) o);
		}
	}

	static final class UiTracesMapFactory extends Lambda implements Function0 {
		public static final UiTracesMapFactory INSTANCE = new UiTracesMapFactory();

		UiTracesMapFactory() {
			super(0);
		}

		@Override
		public final ArrayMap invoke() {
			// Starts with room for five entries, and the map grows past that as needed.
			return new ArrayMap(5);
		}
	}

	static final class UnsentTraceFilter extends Lambda implements Function1 {
		public static final UnsentTraceFilter INSTANCE = new UnsentTraceFilter();

		UnsentTraceFilter() {
			super(1);
		}

		public final Boolean isUnsent(CacheModel it) {
			// A null session id marks a model that setSessionId has not yet tagged.
			return it.getSessionId() == null;
		}

		@Override
		public Object invoke(Object o) {
			return isUnsent((CacheModel) o);
		}
	}
}
