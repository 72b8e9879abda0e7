/*
 * Upload contract taking a crash id, its JSON, a cache execution mode and an optional response
 * callback; the result type is left open as Object.
 */
package app.crash2;

import kotlin.jvm.functions.Function1;

import crash.cache.executor.OperationExecutor;

import org.json.JSONObject;

public interface Uploader {
    Object upload(String id, JSONObject jsonObject, OperationExecutor cacheExecMode, Function1 callback);
}
