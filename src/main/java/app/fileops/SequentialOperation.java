/*
 * Chains two operations on the same directory: the first runs only for its side effects and its
 * result is discarded, then the second's result is returned.
 */
package app.fileops;

public final class SequentialOperation implements Operation {

    private final Operation oldOperation;
    private final Operation newOperation;

    public SequentialOperation(Operation oldOperation, Operation newOperation) {
        this.oldOperation = oldOperation;
        this.newOperation = newOperation;
    }

    public Object run(DirectoryFile input) {
        // An exception thrown here stops newOperation from running.
        oldOperation.invoke(input);
        return newOperation.invoke(input);
    }

    @Override
    public Object invoke(Object o) {
        return run((DirectoryFile) o);
    }
}
