package app.exceptions;

import java.util.concurrent.Executor;

import app.errors.ErrorHandler;
import app.task.Task;
import app.task.TaskRunner;
import concurrent.DbExecutor;

/**
 * Runs the APM's session tasks on one thread in the order they came; an exception from a task
 * goes to the error handler and the next task still runs.
 */
public final class ExceptionHandlerBuilder implements TaskRunner {
    /**
     * The named executor keeps the one-thread, in-order running the class relies on.
     */
    private final Executor executor = DbExecutor.getNamedExecutor("apm-session-tasks");
    private ErrorHandler errorHandler;

    public ExceptionHandlerBuilder withExceptionLogger(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    @Override
    public void submit(Task task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (Exception e) {
                if (errorHandler != null) {
                    errorHandler.handle(e);
                }
            }
        });
    }
}
