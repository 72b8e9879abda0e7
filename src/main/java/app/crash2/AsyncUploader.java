/*
 * Runs uploads off the calling thread by wrapping another Uploader. Each upload call submits a
 * task to the given ExecutorService, and that task forwards the same id, JSON body, cache
 * execution mode and callback to the wrapped uploader. The Future is handed back at once. It
 * completes with whatever the wrapped uploader returns, cast to Runnable, and that result is not
 * run here.
 */
package app.crash2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import crash.cache.executor.OperationExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONObject;

public final class AsyncUploader implements Uploader {
    private final Uploader syncUploader;
    private final ExecutorService executor;

    public AsyncUploader(Uploader synchronousUploader, ExecutorService executor) {
        Intrinsics.checkNotNullParameter(synchronousUploader, "synchronousUploader");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.syncUploader = synchronousUploader;
        this.executor = executor;
    }

    /**
     * Body of the submitted task, run on an executor thread, so anything the wrapped uploader
     * throws surfaces through the Future and not to the caller of upload.
     */
    private static final Runnable uploadTask(AsyncUploader asyncUploader, String id, JSONObject jsonObject, OperationExecutor cacheExecMode, Function1 callback) {
        Intrinsics.checkNotNullParameter(asyncUploader, "this$0");
        Intrinsics.checkNotNullParameter(id, "$id");
        Intrinsics.checkNotNullParameter(jsonObject, "$jsonObject");
        Intrinsics.checkNotNullParameter(cacheExecMode, "$cacheExecMode");
        return (Runnable) asyncUploader.syncUploader.upload(id, jsonObject, cacheExecMode, callback);
    }

    @Override // app.crash2.Uploader
    public Future upload(String id, JSONObject jsonObject, OperationExecutor cacheExecMode, Function1 callback) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
        Intrinsics.checkNotNullParameter(cacheExecMode, "cacheExecMode");
        AsyncUploader asyncUploader = this;
        // The lambda returns a value, so it is submitted as a Callable and Future.get yields the
        // wrapped uploader's result; callback may be null and is passed through unchecked.
        Future future = executor.submit(
                () -> uploadTask(asyncUploader, id, jsonObject, cacheExecMode, callback)
        );
        Intrinsics.checkNotNullExpressionValue(future, "executor.submit(\n       \u2026        )\n        }\n    )");
        return future;
    }
}
