/*
 * Wraps FeatureListConverter's escape routine as a one-argument Kotlin function with a bound
 * receiver, so it can be passed as the element transform to joinToString. invoke casts its
 * argument to String and forwards it to escapeSpecialCharacters on that receiver.
 */
package app.session4;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

final class EscapeSpecialCharactersReference extends FunctionReferenceImpl implements Function1 {

    public final String invokeEscape(@NotNull String p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return FeatureListConverter.escapeSpecialCharacters((FeatureListConverter) this.receiver, p0);
    }

    EscapeSpecialCharactersReference(Object receiver) {
        // The arguments give the arity 1, the bound receiver, the owning class, and the target's
        // name and JVM signature.
        super(1, receiver, FeatureListConverter.class, "escapeSpecialCharacters", "escapeSpecialCharacters(Ljava/lang/String;)Ljava/lang/String;", 0);
    }

    @Override
    public Object invoke(Object p1) {
        // A non-String argument fails here with ClassCastException.
        return this.invokeEscape((String) p1);
    }

}
