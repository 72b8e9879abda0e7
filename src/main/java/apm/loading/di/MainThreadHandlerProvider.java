/*
 * Each invoke builds a new Handler bound to the main looper, so posted work runs on the main
 * thread.
 */
package apm.loading.di;

import android.os.Handler;
import android.os.Looper;

import app.sdk.di.Provider;

public final class MainThreadHandlerProvider implements Provider {

    @Override
    public Handler invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
