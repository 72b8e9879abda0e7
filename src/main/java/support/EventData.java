/*
 * Carries the optional arguments of an event posted through EventBus: a Context, a number, an
 * Intent and a flag. Any of them may be null, and all are set only in the constructor.
 */
package support;

import android.content.Context;
import android.content.Intent;

public final class EventData {
    private Context context;
    private Boolean flag;
    private Intent intent;
    private Integer number;

    public EventData(Context context, Integer num, Intent intent, Boolean bool) {
        this.context = context;
        this.number = num;
        this.intent = intent;
        this.flag = bool;
    }

    public final Context getContext() {
        return this.context;
    }

    public final Intent getIntent() {
        return this.intent;
    }

    public final Integer getNumber() {
        return this.number;
    }

    public final Boolean getFlag() {
        return this.flag;
    }
}
