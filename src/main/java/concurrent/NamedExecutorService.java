package concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * An interface to <b>SOME</b> methods of {@link java.util.concurrent.ExecutorService} with an
 * executor name
 * that helps differentiate between different executors
 */
public interface NamedExecutorService extends ExecutorService {

    /**
     * @see #execute(Runnable)
     */
    void executeNamed(String name, Runnable command);

    /**
     * @see #submit(Callable)
     */
    Future submitNamed(String name, Callable task);
}
