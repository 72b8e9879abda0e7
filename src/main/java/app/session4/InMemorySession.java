/*
 * Immutable value for one session, made of a start time taken from a session event, a random UUID
 * string as the id, and an integer random id from a data provider. The Factory builds new
 * sessions. copy and copy$default make copies with chosen fields replaced. equals and hashCode
 * both cover all three fields.
 */
package app.session4;

import java.util.UUID;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import providers.DataProvider;
import locator.DefaultDataProvider;

public final class InMemorySession implements app.session.Session {
    private final StartTime startTime;
    private final String id;
    private final int randomId;
    /**
     * Shared factory instance used to create sessions.
     */
    public static final InMemorySession.Factory companion = new Factory((DefaultConstructorMarker) null);

    @NotNull
    public final String getId() {
        return this.id;
    }

    public final int getRandomId() {
        return this.randomId;
    }

    @NotNull
    public final StartTime getStartTime() {
        return this.startTime;
    }

    private InMemorySession(StartTime startTime, String id, int randomId) {
        Intrinsics.checkNotNullParameter(startTime, "startTime");
        Intrinsics.checkNotNullParameter(id, "id");
        this.startTime = startTime;
        this.id = id;
        this.randomId = randomId;
    }

    @NotNull
    public final InMemorySession copy(@NotNull StartTime startTime, @NotNull String id, int randomId) {
        Intrinsics.checkNotNullParameter(startTime, "startTime");
        Intrinsics.checkNotNullParameter(id, "id");
        // Goes through the public marker constructor, which delegates to the private one that
        // checks for null again.
        return new InMemorySession(startTime, id, randomId, null);
    }

    // Bits of the mask select which values are taken from the given session.
    public static InMemorySession copy$default(InMemorySession session, StartTime startTime, String id, int randomId, int mask, Object unused) {
        // Example: mask 5 sets bits 1 and 4, so the start time and random id come from the session
        // and only the given id is used.
        if ((mask & 1) != 0) {
            startTime = session.startTime;
        }

        if ((mask & 2) != 0) {
            id = session.id;
        }

        if ((mask & 4) != 0) {
            randomId = session.randomId;
        }

        return session.copy(startTime, id, randomId);
    }

    @NotNull
    public String toString() {
        // The random id prints as unsigned, so -1 appears as 4294967295.
        return "IBGInMemorySession(startTime=" + this.startTime + ", id=" + this.id + ", randomID=" + Integer.toUnsignedString(this.randomId) + ")";
    }

    public int hashCode() {
        // Combines the same three fields that equals compares, with multiplier 31, so equal
        // sessions hash alike.
        return (this.startTime.hashCode() * 31 + this.id.hashCode()) * 31 + Integer.hashCode(this.randomId);
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof InMemorySession) {
                InMemorySession session = (InMemorySession) other;
                // Random id is compared with ==, whereas the hash goes through Integer.hashCode; both
                // still agree for equal values.
                if (Intrinsics.areEqual(this.startTime, session.startTime) && Intrinsics.areEqual(this.id, session.id) && this.randomId == session.randomId) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public InMemorySession(StartTime startTime, String id, int randomId, DefaultConstructorMarker marker) {
        this(startTime, id, randomId);
    }

    public static final class Factory {

        // Uses the default data provider when bit 2 of the mask is set.
        public static InMemorySession create$default(Factory factory, SessionEvent event,
                                                     DataProvider dataProvider, int mask, Object unused) {
            // When the bit is set, the passed provider is ignored even if it is non-null.
            return factory.create(event, (mask & 2) != 0 ? DefaultDataProvider.getDataProvider() : dataProvider);
        }

        public final InMemorySession create(@NotNull SessionEvent event,
                                            @NotNull DataProvider dataProvider) {
            Intrinsics.checkNotNullParameter(event, "event");
            Intrinsics.checkNotNullParameter(dataProvider, "dataProvider");

            StartTime startTime = StartTime.Companion.fromSessionEvent$default(StartTime.companion, event, null, 2, null);
            // The UUID gives each session its own id, separate from the provider's random id.
            String uuid = UUID.randomUUID().toString();
            // Throws if toString returned null.
            Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
            // The random id comes from the provider, so sessions built with the same provider may
            // share it while their ids differ.
            int randomId = dataProvider.getRandomId();
            return new InMemorySession(startTime, uuid, randomId, null);
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
