/*
 * Reads the system's error-state entry for the current process and caps its long message; an
 * instance is passed to AnrThread by the delegate.
 */
package anr2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.instabug.library.ChildScreens;

import java.util.Iterator;
import java.util.List;

public class ProcessErrorReader {
    // Returns the error state entry of this process, if any
    ActivityManager.ProcessErrorStateInfo findProcessErrorState() {
        // Returns null when no context is available, when the system list is null, or when no
        // entry matches.
        Context context = ChildScreens.getContext();
        ActivityManager.ProcessErrorStateInfo found = null;
        if (context != null) {
            List<ActivityManager.ProcessErrorStateInfo> processesInErrorState = ((ActivityManager) context.getSystemService("activity")).getProcessesInErrorState();
            if (processesInErrorState != null) {
                try {
                    Iterator<ActivityManager.ProcessErrorStateInfo> iterator = processesInErrorState.iterator();
                    // The loop never breaks, so if several entries share this pid the last one
                    // wins; an exception while iterating keeps whatever was found so far.
                    while (iterator.hasNext()) {
                        ActivityManager.ProcessErrorStateInfo next = iterator.next();
                        if (next.pid == Process.myPid()) {
                            found = next;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return found;
    }

    /**
     * Example: a 250-char or 200-char longMsg becomes its first 199 chars, a 199-char one is kept
     * whole, and null gives an empty string.
     */
    String truncateLongMsg(ActivityManager.ProcessErrorStateInfo processErrorStateInfo) {
        String longMsg = processErrorStateInfo.longMsg;
        String result = "";
        if (longMsg != null) {
            if (longMsg.length() >= 200) {
                result = processErrorStateInfo.longMsg.substring(0, 199);
            } else {
                result = processErrorStateInfo.longMsg;
            }
        }
        return result;
    }
}
