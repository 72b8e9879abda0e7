/*
 * Builds the RensaFenRecorder behind ServiceLocator.getPipeline from the shared task runner and
 * the request dispatcher. Its first use creates the NodeTreeWrapper and the RequestWorker if they
 * are not built yet.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.screens.RensaFenRecorder;

final class PipelineFactory extends Lambda implements Function0 {
    public static final PipelineFactory INSTANCE = new PipelineFactory();

    PipelineFactory() {
        super(0);
    }

    @Override
    public final RensaFenRecorder invoke() {
        return new RensaFenRecorder(ServiceLocator.getTaskRunner(), ServiceLocator.getRequestDispatcher());
    }
}
