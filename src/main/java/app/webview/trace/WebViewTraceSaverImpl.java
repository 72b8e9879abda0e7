/*
 * Stores one finished WebView trace model and keeps the table within limits. saveTrace runs only
 * while tracing is allowed and the UI trace id has a session. After a successful insert it records
 * one trace for the session and deletes the session's rows beyond the request limit. It then trims
 * the whole table to the store limit and records the per-session drop count. clear empties the
 * table and flushes the metadata cache.
 */
package app.webview.trace;

import app.logging.Logger;
import app.netlog.NetworkLogFlusher;
import app.perf.webview.WebViewCacheModel;
import app.obvazo.config.WebViewTraceConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WebViewTraceSaverImpl implements WebViewTraceSaver {

	public static final Companion companion = new Companion(null);
	private final NetworkLogFlusher metaDataCache;
	private final WebViewTraceDao webViewCache;
	private final WebViewTraceConfig configurations;
	private final Logger logger;

	public WebViewTraceSaverImpl(WebViewTraceDao webViewsCacheHandler,
								 NetworkLogFlusher metaDataCacheHandler, WebViewTraceConfig configurations, Logger logger) {
		this.webViewCache = webViewsCacheHandler;
		this.metaDataCache = metaDataCacheHandler;
		this.configurations = configurations;
		this.logger = logger;
	}

	@Override
	public void clear() {
		webViewCache.deleteAll();
		metaDataCache.flush();
	}

	@Override
	public void saveTrace(WebViewCacheModel model, long milaTiaId) {
		if (!configurations.isTraceAllowed()) return;
		String sessionId = webViewCache.getSessionId(milaTiaId);
		if (sessionId != null) {
			Long savedId = insertWebViewTraces(model, milaTiaId);
			if (savedId != null) {
				metaDataCache.recordSession(sessionId, 1);
				cleanOldTraces(sessionId);
			}
		} else {
			logger.warning("No sessions found, skipping saving WebView trace");
		}
	}

	private Long insertWebViewTraces(WebViewCacheModel model, long traceId) {
		long insertedRowId = webViewCache.insertTrace(model, traceId);
		// Maps the DAO's -1 failure value to null, so a failed insert skips the session
		// bookkeeping and trimming.
		return insertedRowId == -1 ? null : insertedRowId;
	}

	private void cleanOldTraces(String sessionId) {
		// Only rows removed by this per-session limit are reported as dropped, and rows removed by
		// the global trim on the next line are not counted.
		int deleteCount = webViewCache.deleteTracesForSession(sessionId, configurations.getRequestLimit());
		webViewCache.trimTraces(configurations.getStoreLimit());
		if (deleteCount > 0) {
			metaDataCache.recordDropped(sessionId, deleteCount);
			logger.info("Web Views spans dropped count: " + deleteCount);
		}
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
