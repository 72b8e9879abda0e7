package inline;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import kotlin.Result;

/**
 * Stands for the static members of kotlin.Result, an inline class whose members carry names Java
 * can't call (box-impl, constructor-impl, exceptionOrNull-impl, isFailure-impl). A Result is held
 * unboxed: the value itself, or a Result.Failure holding the exception.
 */
public final class KotlinResult {
    private static final MethodHandle BOX;

    static {
        try {
            BOX = MethodHandles.lookup().findStatic(Result.class, "box-impl",
                    MethodType.methodType(Result.class, Object.class));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private KotlinResult() {
    }

    /** box-impl: the unboxed result as a Result object. */
    public static Result a(Object value) {
        try {
            return (Result) BOX.invoke(value);
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    /** constructor-impl: a result holding the value (or the Failure) as it is. */
    public static Object b(Object value) {
        return value;
    }

    /** exceptionOrNull-impl. */
    public static Throwable d(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }

    /** isFailure-impl. */
    public static boolean g(Object result) {
        return result instanceof Result.Failure;
    }

    /** constructor-impl, under its readable alias. */
    public static Object wrap(Object value) {
        return b(value);
    }

    /** box-impl, under its readable alias. */
    public static Result box(Object value) {
        return a(value);
    }
}
