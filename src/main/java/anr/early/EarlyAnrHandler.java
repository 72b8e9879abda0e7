/*
 * Contract for capturing early ANRs, given the timestamps already handled.
 */
package anr.early;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public interface EarlyAnrHandler {

    void capture(@NonNull Context context,@NonNull List<Long> uncaughtAnrsList);

}
