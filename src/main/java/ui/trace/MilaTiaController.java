package ui.trace;

import app.session7.CacheHandles;

import app.model.CacheModel;

import milatia.MilaTiaEndParams;
import milatia.MilaTiaInitParams;

/**
 * not thread-safe. Thread restriction should be applied by the consumer.
 */
public interface MilaTiaController {

	/**
	 * @return MilaTiaModel, for the given unique id, if exists. Otherwise a new one will be created and returned.
	 */
	CacheHandles getOrCreateTrace(String id, long startTime);

	/**
	 * Get or create the {@link CacheHandles} milaTiaModel for the given id and apply the given init params to it.
	 */
	void initTrace(String id, MilaTiaInitParams initModel);

	/**
	 * remove the milaTia for the given unique milaTia id, if exists.
	 */
	CacheModel updateTrace(String id, MilaTiaEndParams milaTiaEndParams);

	/**
	 * remove all the uiTraces to ensure memory removal
	 */
	void clearAll();

	/**
	 * stops any live-running hang tracker of all existing milaTia objects
	 */
	void finishAll();

	/**
	 * update all the milaTia objects with the given {@link MilaTiaEndParams}
	 */
	void updateAll(MilaTiaEndParams milaTiaEndParams);

	/**
	 * Set the session id for all {@link CacheModel} objects that have no session id yet and notify the {@link app.trace5.MilaTiaCallback#onTraceReady(CacheModel)} method
	 *
	 * @param sessionId the session id to be applied.
	 */
	void setSessionId(String sessionId);

	/**
	 * create a new trace if the given id is not blank and put it into the uiTracesMap
	 */
	CacheHandles createTrace(String id, long startTime);

}
