/*
 * Callback contract for trace outcomes; no code shown here calls or implements it.
 */
package app.trace5;

import app.model.CacheModel;

public interface MilaTiaCallback {
    void onTraceReady(CacheModel cacheModel);
    void onTraceDropped(CacheModel cacheModel);
    void stop();
    void reset();
}
