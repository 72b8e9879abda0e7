/*
 * A constructor reference to SessionDeleteAction(String), made into a one-argument Kotlin
 * function. createBaseConfig passes INSTANCE to NorlaVoSyncer, which can create delete actions
 * from strings by invoking it.
 */
package app.di;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import norlavo.SessionDeleteAction;

final class SessionFactory extends FunctionReferenceImpl implements Function1 {

  public static final SessionFactory INSTANCE = new SessionFactory();

  SessionFactory() {
    super(1, SessionDeleteAction.class, "<init>", "<init>(Ljava/lang/String;)V", 0);
  }

  @Override
  public Object invoke(Object o) {
    return invoke((String) o);
  }

  public final SessionDeleteAction invoke(String p0) {
        // A null string is rejected with Kotlin's null-check exception before any
        // SessionDeleteAction is made.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return new SessionDeleteAction(p0);
    }

}
