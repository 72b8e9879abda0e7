/*
 * A function object that reads ServiceLocator's static instabugCore field on each invoke.
 * IoRunnerFactory's callback therefore sees the field's value at call time, not a value taken when
 * the callback was built.
 */
package app.di;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import com.instabug.library.EvaluationCallback;

final class InstabugCoreGetter extends Lambda implements Function0 {

  public static final InstabugCoreGetter INSTANCE = new InstabugCoreGetter();

  InstabugCoreGetter() {
    super(0);
  }

  @Override
  public final EvaluationCallback invoke() {
    return ServiceLocator.getInstabugCore();
  }

}
