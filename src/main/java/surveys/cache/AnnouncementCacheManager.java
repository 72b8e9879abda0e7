/*
 * Each announcement is Java-serialized, Base64-encoded and stored as a string under its decimal id
 * in a private preferences file, and every read decodes all entries again. replaceWithFetched
 * rebuilds the whole file from a fetched list, carrying over the user's state by id, while update
 * and updateAll overwrite single entries and getReadyToBeSent filters what getAll returns. Every
 * public method is synchronized on the class, so the read, clear and write in replaceWithFetched
 * can't interleave with the other methods here.
 */
package surveys.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import app.rules.SyncStatus;

import com.instabug.library.ContextHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import surveys.models.Announcement;

/**
 * The announcements the SDK holds, kept in its preferences by id, with what the user did with
 * each (so an answered one doesn't show again, and an answer not yet sent goes at the next sync).
 */
public final class AnnouncementCacheManager {
    private AnnouncementCacheManager() {
    }

    private static SharedPreferences prefs() {
        return ContextHolder.getApplicationContext().getSharedPreferences("sdk_announcements", Context.MODE_PRIVATE);
    }

    public static synchronized List<Announcement> getAll() {
        List<Announcement> announcements = new ArrayList<>();
        // No order is set here; the result follows the preferences map, not ids or fetch order,
        // and each value is taken to be a String.
        for (Object kept : prefs().getAll().values()) {
            // This reverses serialize: Base64 text to bytes, then readObject; an entry that no
            // longer deserializes ends in the catch and is left out.
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode((String) kept, Base64.DEFAULT)))) {
                announcements.add((Announcement) in.readObject());
            } catch (IOException | ClassNotFoundException e) {
                // An entry of an older form is dropped at the next fetch.
            }
        }
        return announcements;
    }

    /** The fetched announcements replace those held, each keeping what the user did with it. */
    public static synchronized void replaceWithFetched(List<Announcement> fetched) {
        // The old state is read before the clear below, which would otherwise lose answers, show
        // times and events.
        Map<Long, Announcement> kept = new LinkedHashMap<>();
        for (Announcement announcement : getAll()) {
            kept.put(announcement.getId(), announcement);
        }
        // Any held announcement missing from the fetched list is dropped here, along with an
        // answer of it not yet sent.
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (Announcement announcement : fetched) {
            // For example, a held id 7 that was answered and a fresh id 7 give a fresh copy
            // carrying the answer, READY_TO_SEND and the earlier events.
            Announcement before = kept.get(announcement.getId());
            if (before != null) {
                announcement.keepStateOf(before);
            }
            editor.putString(String.valueOf(announcement.getId()), serialize(announcement));
        }
        // Nothing is written until this commit, so a serialize failure above leaves the stored
        // announcements unchanged.
        editor.commit();
    }

    public static synchronized List<Announcement> getReadyToBeSent() {
        List<Announcement> ready = new ArrayList<>();
        for (Announcement announcement : getAll()) {
            if (announcement.getSyncStatus() == SyncStatus.READY_TO_SEND) {
                ready.add(announcement);
            }
        }
        return ready;
    }

    public static synchronized void update(Announcement announcement) {
        // Other entries are kept; the same id replaces its entry, a new id adds one.
        prefs().edit().putString(String.valueOf(announcement.getId()), serialize(announcement)).commit();
    }

    public static synchronized void updateAll(List announcements) {
        for (Object announcement : announcements) {
            // Each is committed on its own, so a non-Announcement element throws after the earlier
            // ones are stored.
            update((Announcement) announcement);
        }
    }

    private static String serialize(Announcement announcement) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(announcement);
        } catch (IOException e) {
            // A write failure becomes unchecked, so callers see no checked exception.
            throw new IllegalStateException(e);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
