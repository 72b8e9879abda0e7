/*
 * Reads and writes surveys as rows of surveys_table. Each row stores the survey as a Base64 string
 * of its Java serialization, alongside its id, its dismissible flag, and the archived and done
 * flags as 0 or 1. Every lookup goes through query, which returns the decoded surveys ordered by
 * id. Every write goes through values, which builds the row from a survey and the two flags.
 */
package app.tasks;

import android.util.Base64;

import database.ContentValuesBuilder;
import database.DatabaseHelper;
import database.EncryptedCursor;
import database.EncryptedValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import models.Task;

/**
 * The surveys kept in the SDK's database (surveys_table): each survey as it stands (its answers and
 * what the user did with it), and whether it is archived (closed unanswered) or done (answered).
 * TaskRepository runs these on the database's thread.
 */
final class TaskDao {
    private static final String TABLE = "surveys_table";

    private TaskDao() {
    }

    static List<Task> getAll() {
        return query(null, Collections.emptyList());
    }

    /**
     * Pending means done = 0; archive also sets done, so an archived survey is never pending.
     */
    static List<Task> getPending() {
        return query("done = ?", Collections.singletonList(arg(0)));
    }

    static List<Task> getArchived() {
        return query("archived = ?", Collections.singletonList(arg(1)));
    }

    /**
     * Returns the first decoded row with that id, or null when none decodes.
     */
    static Task findById(long id) {
        List<Task> found = query("id = ?", Collections.singletonList(arg(id)));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * A new survey starts neither archived nor done.
     */
    static void insert(Task task) {
        DatabaseHelper.getInstance().insert(TABLE, null, values(task, false, false));
    }

    /**
     * Rewrites every column of the survey's row, including the serialized survey, so the stored
     * copy matches the object's current state.
     */
    static void update(Task task, boolean archived, boolean done) {
        DatabaseHelper.getInstance().update(TABLE, values(task, archived, done), "id = ?", Collections.singletonList(arg(task.getId())));
    }

    /**
     * Archiving also sets done, so an archived survey leaves the pending list.
     */
    static void archive(Task task) {
        update(task, true, true);
    }

    static void finish(Task task) {
        update(task, false, true);
    }

    static void deleteById(long id) {
        DatabaseHelper.getInstance().delete(TABLE, "id = ?", Collections.singletonList(arg(id)));
    }

    static void remove(Task task) {
        deleteById(task.getId());
    }

    /**
     * Deletes one row per element; an element that isn't a Task makes the cast throw.
     */
    static void deleteAll(List tasks) {
        for (Object task : tasks) {
            remove((Task) task);
        }
    }

    /**
     * Numbers go in as their decimal text, e.g. id 42 as "42".
     */
    private static EncryptedValue arg(long value) {
        return new EncryptedValue(String.valueOf(value), true);
    }

    private static ContentValuesBuilder values(Task task, boolean archived, boolean done) {
        ContentValuesBuilder values = new ContentValuesBuilder();
        values.putLong("id", task.getId(), true);
        values.putInteger("isDismissible", task.isDismissible() ? 1 : 0, true);
        values.putString("survey", serialize(task), false);
        values.putInteger("archived", archived ? 1 : 0, true);
        values.putInteger("done", done ? 1 : 0, true);
        return values;
    }

    private static List<Task> query(String selection, List args) {
        List<Task> tasks = new ArrayList<>();
        // Only the survey column is read; rows come back in id order and the try block closes the
        // cursor.
        try (EncryptedCursor cursor = DatabaseHelper.getInstance().query(TABLE, new String[]{"survey"}, selection, args, null, null, "id", null)) {
            while (cursor.moveToNext()) {
                // Text that isn't valid Base64 makes decode throw IllegalArgumentException, which
                // is caught like a bad stream, so a bad row skips only itself.
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(cursor.getString(0), Base64.DEFAULT)))) {
                    tasks.add((Task) in.readObject());
                } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
                    // A row of an older form is passed over; the next fetch keeps the survey anew.
                }
            }
        }
        return tasks;
    }

    private static String serialize(Task task) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(task);
        } catch (IOException e) {
            // A serialization failure becomes an unchecked IllegalStateException, so insert and
            // update throw before any row is written.
            throw new IllegalStateException(e);
        }
        // NO_WRAP keeps the Base64 text on one line, and query decodes it back with DEFAULT.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
