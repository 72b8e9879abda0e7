/*
 * Sets up, saves and clears the on-disk chat caches by handing each job to the executor looked up
 * under one shared name, "chats-cache-executor". Each method only submits a task, and the task
 * catches any exception and logs it with the "IBG-BR" tag, so callers never see a failure.
 * initCache registers two caches with the CacheManager: one for Chat objects and one for
 * ReadReceipt objects.
 */
package app.chat;

import cache.CacheManager;
import cache.DiskCacheConfig;

import chat.receipt.Chat;
import chat.receipt.ReadReceipt;

import android.content.Context;

import logging.SdkLogger;

import concurrent.DbExecutor;

public abstract class ChatCache {

    public static void clearCache() {
        DbExecutor.getNamedExecutor("chats-cache-executor").execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ChatDiskCache.clearCache();
                } catch (Exception e) {
                    SdkLogger.error("IBG-BR", "failed to clean chat cache " + e.getMessage());
                }
            }
        });
    }

    public static void initCache(final Context context) {
        DbExecutor.getNamedExecutor("chats-cache-executor").execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DiskCacheConfig chatsCacheConfig = new DiskCacheConfig(context, "chats_disk_cache", "/chats.cache", Chat.class);
                    CacheManager.getInstance().addCache(chatsCacheConfig);
                    // Both caches are registered in one try block, so if building or adding the
                    // chats cache throws, the read-queue cache is not registered either.
                    DiskCacheConfig readQueueCacheConfig = new DiskCacheConfig(context, "read_queue_disk_cache_key", "/read_queue.cache", ReadReceipt.class);
                    CacheManager.getInstance().addCache(readQueueCacheConfig);
                } catch (Exception e) {
                    SdkLogger.error("IBG-BR", "failed to prepare chat cache due to " + e.getMessage());
                }
            }
        });
    }

    public static void dumpCache() {
        DbExecutor.getNamedExecutor("chats-cache-executor").execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Chats are written before diagnostics, so an exception from the first save
                    // also skips the diagnostics save.
                    ChatDiskCache.saveToDisk();
                    ChatDiagnostics.saveToDisk();
                } catch (Exception e) {
                    SdkLogger.error("IBG-BR", "failed to dump chat cache " + e.getMessage());
                }
            }
        });
    }
}
