package app.screenshot2;

import Jc.a_2;
import Kc.o_2;

import android.os.HandlerThread;

final class ThreadHolder extends o_2 implements a_2 {
    public static final ThreadHolder INSTANCE = new ThreadHolder();

    ThreadHolder() {
        super(0);
    }

    @Override
    public final HandlerThread invoke() {
        // Started before being returned, so its looper is ready for the handler.
        HandlerThread threadImpl = new HandlerThread("PixelCopy");
        threadImpl.start();
        return threadImpl;
    }
}
