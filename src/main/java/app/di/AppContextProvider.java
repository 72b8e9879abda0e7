/*
 * Also refers to ContextHolder.getApplicationContext as a Function0. DirectoryProviderFactory
 * passes INSTANCE into SessionDirectoryProvider, which gets the application context by invoking it
 * rather than holding one.
 */
package app.di;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.jvm.functions.Function0;

import android.content.Context;

import com.instabug.library.ContextHolder;

final class AppContextProvider extends FunctionReferenceImpl implements Function0 {

  public static final AppContextProvider INSTANCE = new AppContextProvider();

  AppContextProvider() {
    super(0, ContextHolder.class, "getApplicationContext", "getApplicationContext()Landroid/content/Context;", 0);
  }

  @Override
  public final Context invoke() {
    return ContextHolder.getApplicationContext();
  }

}
