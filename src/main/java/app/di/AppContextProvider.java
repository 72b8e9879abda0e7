package app.di;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.jvm.functions.Function0;

import android.content.Context;

import com.instabug.library.AppContextHolder;

/**
 * Function reference returning the application context; read on each invoke.
 */
final class AppContextProvider extends FunctionReferenceImpl implements Function0 {

  public static final AppContextProvider INSTANCE = new AppContextProvider();

  AppContextProvider() {
    super(0, AppContextHolder.class, "getApplicationContext", "getApplicationContext()Landroid/content/Context;", 0);
  }

  @Override
  public final Context invoke() {
    return AppContextHolder.getApplicationContext();
  }

}
