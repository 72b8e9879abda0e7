/*
 * Maps three Priority constants to the integers 0, 1 and 2 and back again, so a priority can be
 * stored as a number.
 */
package app.priority;

import transport.Priority;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;

public abstract class PriorityMapping {

    private static HashMap valueByPriority;
    private static SparseArray priorityByValue;

    static
    {
        priorityByValue = new SparseArray();
        valueByPriority = new HashMap();
        valueByPriority.put(Priority.DEFAULT, Integer.valueOf(0));
        valueByPriority.put(Priority.VERY_LOW, Integer.valueOf(1));
        valueByPriority.put(Priority.HIGHEST, Integer.valueOf(2));
        // Build the reverse lookup from value to priority
        Priority priority;
        // The loop body assigns priority before the update clause appends it, so each map entry
        // lands in priorityByValue; append still works when HashMap order gives keys out of
        // sequence.
        for(Iterator iterator = valueByPriority.keySet().iterator(); iterator.hasNext(); priorityByValue.append(((Integer)valueByPriority.get(priority)).intValue(), priority))
            priority = (Priority)iterator.next();

    }

    public static int priorityToValue(Priority priority)
    {
        Integer value = (Integer)valueByPriority.get(priority);
        // Any Priority other than the three mapped ones throws IllegalStateException.
        if(value == null)
            throw new IllegalStateException((new StringBuilder()).append("PriorityMapping is missing known Priority value ").append(priority).toString());
        else
            return value.intValue();
    }
    public static Priority valueToPriority(int i)
    {
        Priority priority = (Priority)priorityByValue.get(i);
        // A value outside 0 to 2, such as 3 or -1, throws IllegalArgumentException.
        if(priority == null)
            throw new IllegalArgumentException((new StringBuilder()).append("Unknown Priority for value ").append(i).toString());
        else
            return priority;
    }
}
