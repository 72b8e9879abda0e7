/*
 * Creates the NodeTreeWrapper behind ServiceLocator.getTaskRunner. AsyncRunnerFactory and
 * PipelineFactory both fetch it through that getter, so they share one wrapper.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.screens.NodeTreeWrapper;

final class TaskRunnerFactory extends Lambda implements Function0 {
    public static final TaskRunnerFactory INSTANCE = new TaskRunnerFactory();

    TaskRunnerFactory() {
        super(0);
    }

    @Override
    public final NodeTreeWrapper invoke() {
        return new NodeTreeWrapper();
    }

}
