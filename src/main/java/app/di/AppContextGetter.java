/*
 * Exposes ContextHolder.getApplicationContext as a no-argument Kotlin function object.
 * ServiceLocator hands INSTANCE to OldSpansDirectory.Factory, so the context is read only when the
 * factory calls it.
 */
package app.di;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.jvm.functions.Function0;

import android.content.Context;

import com.instabug.library.ContextHolder;

final class AppContextGetter extends FunctionReferenceImpl implements Function0 {

  public static final AppContextGetter INSTANCE = new AppContextGetter();

  AppContextGetter() {
    super(0, ContextHolder.class, "getApplicationContext", "getApplicationContext()Landroid/content/Context;", 0);
  }

  @Override
  public final Context invoke() {
        return ContextHolder.getApplicationContext();
    }

}
