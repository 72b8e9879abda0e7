/*
 * Builds a new UserStepsBuffer each time it is invoked. It keeps no state, so any sharing has to
 * come from whoever holds the result.
 */
package app.di;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import app.screens.UserStepsBuffer;

final class ConfigFactory extends Lambda implements Function0 {

  public static final ConfigFactory INSTANCE = new ConfigFactory();

  ConfigFactory() {
    super(0);
  }

  @Override
  public final UserStepsBuffer invoke() {
    return new UserStepsBuffer(null, null, 3, null);
  }

}
