/*
 * Central access point for shared services. Some are built once through Kotlin lazy delegates,
 * some are cached weakly and rebuilt after garbage collection, and the rest come from other
 * singletons or are created fresh on each call.
 */
package core.locator;

import kotlin.jvm.functions.Function1;

import app.provider.ServiceRegistry;

import app.screens.ActivityTracker;

import app.session.incident.IncidentListener;

import android.content.Context;

import cache.CacheAdapter;

import com.instabug.library.A_2;
import com.instabug.library.SdkAppContext;
import com.instabug.library.networkv2.NetworkManager;

import concurrent.DbExecutor;

import eventstore.EventStore;
import eventstore.EventStoreImpl;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;

import repro.config.ReproConfig;

import repro.config2.ReproStateHandler;

import syncstore.SyncStore;
import syncstore.SyncStoreImpl;

import thread.CallbackThread;

public final class ServiceLocator {

    public static final ServiceLocator INSTANCE = new ServiceLocator();

    // Weakly cached instances, keyed by the class name of their type
    private static final Map<String, WeakReference<Object>> weakRefs = new LinkedHashMap<>();

    /**
     * ConfigInitializer builds this on the first getLazyCache call. Kotlin lazy is synchronized by
     * default, so one instance serves the whole process.
     */
    private static final Lazy lazyCache$delegate =

            LazyKt.lazy(ConfigInitializer.INSTANCE);

    /**
     * StorageInitializer builds this on the first getLazyExecutor call, and the same instance is
     * then kept for the process.
     */
    private static final Lazy lazyExecutor$delegate =

            LazyKt.lazy(StorageInitializer.INSTANCE);

    private ServiceLocator() {
    }

    private static void putWeakRef(String key, Object obj) {
        weakRefs.put(key, new WeakReference<>(obj));
    }

    /**
     * Returns the cached object only when the key has a reference whose target is still alive.
     * Otherwise it returns null, which tells the caller to build a replacement.
     */
    private static Object getWeakRef(String key) {
        if (weakRefs.containsKey(key) && weakRefs.get(key) != null && weakRefs.get(key).get() != null) {
            return weakRefs.get(key).get();
        }
        return null;
    }

    public Context getContext() {
        Context context = SdkAppContext.getApplicationContext();
        return context;
    }

    public File getFile(String path) {
        return new File(path);
    }

    public Thread newThread(
            Function1 callback) {

        return new CallbackThread(callback, null, 2, null);
    }

    public EventStore getEventStore() {

        String key = Reflection.b(EventStore.class).toString();
        Object obj = getWeakRef(key);
        // A new EventStoreImpl is made when none was cached or the old one was collected. Callers
        // can therefore get different instances over time if nothing holds on to the earlier one.
        if (obj == null) {
            obj = new EventStoreImpl();
            putWeakRef(key, obj);
        }
        return (EventStore) obj;
    }

    public ReproStateHandler getLazyExecutor() {
        return (ReproStateHandler) lazyExecutor$delegate.getValue();
    }

    public final ReproConfig getLazyCache() {
        return (ReproConfig) lazyCache$delegate.getValue();
    }

    /**
     * Synchronized so that two threads can't both see a missing entry and each store a separate
     * SyncStoreImpl.
     */
    public synchronized SyncStore getSyncStore() {

        String key = Reflection.b(SyncStore.class).toString();
        Object obj = getWeakRef(key);
        if (obj == null) {
            obj = new SyncStoreImpl();
            putWeakRef(key, obj);
        }
        return (SyncStore) obj;
    }

    public ThreadPoolExecutor getThreadPool() {
        return DbExecutor.getInstance().getExecutor();
    }

    public NetworkManager createNetworkManager() {
        return new NetworkManager();
    }

    public CacheAdapter getCacheAdapter() {
        // Returns the same lazily built config, which also serves as the cache adapter.
        return getLazyCache();
    }

    public A_2 getSdkSettings() {
        return ServiceRegistry.INSTANCE.getSdkSettings();
    }

    public IncidentListener getDeviceInfo() {

        return ServiceRegistry.getSessionFactory();
    }

    /**
     * A fixed limit of 100, with no setting behind it.
     */
    public int getMaxQueueSize() {
        return 100;
    }

    public ActivityTracker getScheduler() {
        ActivityTracker tracker = ActivityTracker.getInstance();
        return tracker;
    }

}
