/*
 * Static access to TaskDao where every DAO call is handed to the DbExecutor singleton. Read
 * methods pass a ValueRunnable to runAndGet and return its result, replacing a null list with an
 * empty ArrayList and a null flag with false. Write methods pass a Runnable to execute and return
 * nothing, so callers get no signal of when the DAO work finishes. finishTasks is the one method
 * that also does work on the caller's thread before handing off.
 */
package app.tasks;

import models.Task;

import concurrent.DbExecutor;

import java.util.ArrayList;
import java.util.List;

public abstract class TaskRepository {

    public static List getAllTasks() {
        List list = (List) DbExecutor.get().runAndGet(new tasks.ValueRunnable() {
            public List run() {
                return TaskDao.getAll();
            }
        });
        // A null from runAndGet becomes a fresh empty list, so callers can iterate without a null
        // check.
        return list == null ? new ArrayList<>() : list;
    }

    public static void deleteTask(long taskId) {
        DbExecutor.get().execute(new Runnable() {
            public void run() {
                TaskDao.deleteById(taskId);
            }
        });
    }

    public static void insertTask(Task record) {
        DbExecutor.get().execute(new Runnable() {
            public void run() {
                TaskDao.insert(record);
            }
        });
    }

    public static void updateTask(Task record, boolean archived, boolean done) {
        DbExecutor.get().execute(new Runnable() {
            public void run() {
                TaskDao.update(record, archived, done);
            }
        });
    }

    public static void finishTasks(List list) {
        // Each task's logs and frames are finished on the calling thread before the batch delete
        // is handed to the executor.
        for (Task task : (List<Task>) list) {
            task.finishLogs();
            task.finishFrames();
        }
        deleteTasks(list);
    }

    public static Task getTask(long id) {
        // Unlike the list reads, this has no null fallback, so a null result reaches the caller.
        return (Task) DbExecutor.get().runAndGet(new tasks.ValueRunnable() {
            public Task run() {
                return TaskDao.findById(id);
            }
        });
    }

    public static List getPendingTasks() {
        List list = (List) DbExecutor.get().runAndGet(new tasks.ValueRunnable() {
            public List run() {
                return TaskDao.getPending();
            }
        });
        return list == null ? new ArrayList<>() : list;
    }

    private static void finishTask(Task record) {
        TaskDao.finish(record);
    }

    public static void deleteTasks(List list) {
        DbExecutor.get().execute(new Runnable() {
            public void run() {
                TaskDao.deleteAll(list);
            }
        });
    }

    public static List getArchivedTasks() {
        List list = (List) DbExecutor.get().runAndGet(new tasks.ValueRunnable() {
            public List run() {
                return TaskDao.getArchived();
            }
        });
        return list == null ? new ArrayList<>() : list;
    }

    public static void archiveTask(Task record) {
        DbExecutor.get().execute(new Runnable() {
            public void run() {
                TaskDao.archive(record);
            }
        });
    }

    public static boolean hasTask(long taskId) {
        Boolean result = (Boolean) DbExecutor.get().runAndGet(new tasks.ValueRunnable() {
            public Boolean run() {
                return TaskDao.findById(taskId) != null;
            }
        });
        // A null from runAndGet is reported as false rather than unboxed.
        if (result != null) {
            return result;
        }
        return false;
    }

    public static void removeTask(Task record) {
        DbExecutor.get().execute(new Runnable() {
            public void run() {
                TaskDao.remove(record);
            }
        });
    }

    public static void completeTask(Task task) {
        // Routes through the private finishTask so TaskDao.finish runs on the executor like the
        // other writes.
        DbExecutor.get().execute(() -> finishTask(task));
    }
}
