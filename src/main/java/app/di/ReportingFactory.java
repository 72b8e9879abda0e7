/*
 * Builds the NorlaVoScreenshotWriter that settingsHolder caches and getSettings returns as a
 * ReplayEventListener.
 */
package app.di;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import app.bitmap.CompressingBitmapWriter;
import app.bitmap.ScalingBitmapScaler;

import norlavo.NorlaVoScreenshotWriter;

final class ReportingFactory extends Lambda implements Function0 {

  public static final ReportingFactory INSTANCE = new ReportingFactory();

  ReportingFactory() {
    super(0);
  }

  @Override
  public final NorlaVoScreenshotWriter invoke() {
    // Building this writer first creates, if still missing, the log store, directory provider,
    // config source, limits controller and logging controller. Only the scaler and the compressing
    // writer are made new for this writer alone.
    return new NorlaVoScreenshotWriter(
        ServiceLocator.INSTANCE.getSessionStore(),
        new ScalingBitmapScaler(0, 1, null),
        ServiceLocator.INSTANCE.getDirectoryProvider(),
        new CompressingBitmapWriter(ServiceLocator.INSTANCE.getExecutors(), null, 2, null),
        app.services.ServiceLocator.INSTANCE.getOrderedExecutor(),
        ServiceLocator.INSTANCE.getTimeProvider(),
        ServiceLocator.INSTANCE.getCrashStore());
  }

}
