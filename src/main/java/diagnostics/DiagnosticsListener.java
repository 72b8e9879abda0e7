/*
 * Callbacks receiving either a failure or an untyped list of diagnostics results.
 */
package diagnostics;

import java.util.List;

public interface DiagnosticsListener {
    void onError(Throwable throwable);

    void onResult(List results);
}
