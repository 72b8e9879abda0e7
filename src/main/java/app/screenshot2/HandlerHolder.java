package app.screenshot2;

import Jc.a_2;
import Kc.o_2;

import android.os.Handler;

final class HandlerHolder extends o_2 implements a_2 {
    public static final HandlerHolder INSTANCE = new HandlerHolder();

    HandlerHolder() {
        super(0);
    }

    @Override
    public final Handler invoke() {
        // Getting the handler first starts the PixelCopy thread, since the handler binds to that
        // thread's looper.
        return new Handler(BackgroundHandler.getThreadOf(BackgroundHandler.INSTANCE).getLooper());
    }
}
