/*
 * Decides when to open the onboarding screen for a welcome-message state, then opens it. onReady
 * waits ten seconds and, if the state is not 2 and an invocation method exists, calls
 * showMessageForState. That call opens the screen at once when the app is in the foreground, or
 * else subscribes to core events and waits for a session start or foreground status. At most one
 * subscription is held in the subscription field, disposed once the screen is shown or the session
 * event arrives. The screen is launched from the current activity, and an unresolvable intent is
 * reported as an error.
 */
package onboarding;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.instabug.bug.onboardingbugreporting.OnboardingActivity;
import com.instabug.library.SdkAppContext;
import com.instabug.library.w_2;

import bugsettings.BugSettings;
import concurrent.DbExecutor;
import concurrent.ErrorReporter;
import app.config.SdkFacade;
import coreevents.SdkCoreEvent;
import app.events2.SubscriberFactory;
import app.diagnostics2.DiagnosticsLogger;
import app.events3.Disposable;
import app.events3.Listener;
import features.FeatureSettings;
import invocation.InvocationEvent;
import logging.SdkLog;
import registry.AttachmentRegistry;
import app.screens.ActivityTracker;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingPresenter implements OnboardingListener {
   private Disposable subscription;

   /**
    * Re-reads the welcome state after the delay; state 2 (disabled), or an empty or absent
    * invocation-event list, skips the message.
    */
   private static final void showWelcomeIfNeeded(OnboardingPresenter presenter) {
      Intrinsics.checkNotNullParameter(presenter, "this$0");
      InvocationEvent[] events = BugSettings.getInstance().getInvocationEvents();
      if(FeatureSettings.getInstance().getWelcomeMessageState() != 2 && events != null && events.length != 0 && presenter.hasInvocationMethod()) {
         SdkLog.debug("IBG-BR", "get welcome message " + FeatureSettings.getInstance().getWelcomeMessageState());
         presenter.showMessageForState(FeatureSettings.getInstance().getWelcomeMessageState());
      }

   }

   public static final void reportWelcomeFailure(OnboardingPresenter presenter, int state) {
      presenter.logWelcomeError(state);
   }

   private static final void handleSessionEvent(OnboardingPresenter presenter, int state, SdkCoreEvent event) {
      Intrinsics.checkNotNullParameter(presenter, "this$0");
      Intrinsics.checkNotNullParameter(event, "ibgSdkCoreEvent");
      // Only events named session matter, and any other core event leaves the subscription in
      // place. A session event disposes the subscription whether or not the screen was opened.
      if(Intrinsics.areEqual(event.getName(), "session")) {
         // The activity opens only when the session started with the app in the foreground.
         if(!(event instanceof SdkCoreEvent.Session.Ended) && !AttachmentRegistry.isAppInBackground()) {
            presenter.showOnboardingActivity(state);
         }

         presenter.dismissSubscription();
      }

   }

   private final boolean canResolveIntent(Activity activity, Intent intent) {
      boolean resolvable;
      // API 33 deprecated the int-flags resolveActivity overload, so newer devices pass
      // ResolveInfoFlags. Both paths return true only when an activity resolves, and a null
      // PackageManager counts as unresolvable.
      if(Build.VERSION.SDK_INT >= 33) {
         PackageManager packageManager = activity.getPackageManager();
         ResolveInfo info;
         if(packageManager != null) {
            info = packageManager.resolveActivity(intent, PackageManager.ResolveInfoFlags.of(0L));
         } else {
            info = null;
         }

         if(info != null) {
            resolvable = true;
         } else {
            resolvable = false;
         }
      } else {
         PackageManager packageManager = activity.getPackageManager();
         ResolveInfo info;
         if(packageManager != null) {
            info = packageManager.resolveActivity(intent, 0);
         } else {
            info = null;
         }

         if(info != null) {
            resolvable = true;
         } else {
            resolvable = false;
         }
      }

      return resolvable;
   }

   public static final boolean isIntentResolvable(OnboardingPresenter presenter, Activity activity, Intent intent) {
      return presenter.canResolveIntent(activity, intent);
   }

   private static final void showWelcomeOnMain(OnboardingPresenter presenter, int state) {
      Intrinsics.checkNotNullParameter(presenter, "this$0");
      presenter.showWelcome(state);
   }

   private static final void handleCoreEvent(OnboardingPresenter presenter, int state, SdkCoreEvent event) {
      Intrinsics.checkNotNullParameter(presenter, "this$0");
      Intrinsics.checkNotNullParameter(event, "coreEvent");
      presenter.onCoreEvent(state, event);
   }

   private static final void showWelcomeAsync(OnboardingPresenter presenter, int state) {
      Intrinsics.checkNotNullParameter(presenter, "this$0");
      presenter.showOnboardingActivity(state);
   }

   /**
    * Builds the task that opens the onboarding screen; nothing happens when there is no tracked
    * activity or it is finishing.
    */
   private final Runnable createOnboardingRunnable(final int state) {
      return new Runnable() {
         public final void run() {
            Throwable outOfMemory = null;
            try {
               ActivityTracker tracker = ActivityTracker.getInstance();
               Activity activity;
               if(tracker != null) {
                  activity = tracker.getCurrentActivity();
               } else {
                  activity = null;
               }

               if(activity != null && !activity.isFinishing()) {
                  Intent intent = OnboardingActivity.C2(activity, state);
                  // Checking first keeps startActivity from throwing ActivityNotFoundException; an
                  // unresolvable intent is logged instead.
                  if(OnboardingPresenter.isIntentResolvable(OnboardingPresenter.this, activity, intent)) {
                     activity.startActivity(intent);
                  } else {
                     OnboardingPresenter.reportWelcomeFailure(OnboardingPresenter.this, state);
                  }
               }
            } catch (Throwable throwable) {
               // Every throwable is reported and swallowed; an OutOfMemoryError is also passed to
               // handleOutOfMemory.
               ErrorReporter.report(throwable, null, 2, null);
               if(throwable instanceof OutOfMemoryError) {
                  outOfMemory = throwable;
               }

               if(outOfMemory != null) {
                  ErrorReporter.handleOutOfMemory((OutOfMemoryError)outOfMemory);
               }
            }
         }
      };
   }

   /**
    * The exception is created only to carry a message and is never thrown. For state 1 the text is
    * three lines: "Failed to show welcome message with state: 1", "due to error at: ", then
    * "OnboardingActivity".
    */
   private final void logWelcomeError(int state) {
      String prefix = "Failed to show welcome message with state: " + state + "\ndue to error at: ";
      ActivityNotFoundException exception = new ActivityNotFoundException("OnboardingActivity");
      StringBuilder builder = (new StringBuilder()).append(prefix).append('\n');
      String message = exception.getMessage();
      if(message == null) {
         message = "";
      }

      DiagnosticsLogger.reportError(exception, builder.append(message).toString());
   }

   public void onReady() {
      boolean shouldShow = SdkFacade.getInstance().isAppLaunchTracked();
      SdkLog.debug("IBG-BR", "Checking if should show welcome message, \nShould show " + shouldShow + ", \nWelcome message state " + FeatureSettings.getInstance().getWelcomeMessageState());
      if(shouldShow) {
         // Posts to the calling thread's looper when it has one and falls back to the main looper
         // otherwise, so the delayed check still runs on threads without a looper.
         Looper current = Looper.myLooper();
         Looper looper = current;
         if(current == null) {
            looper = Looper.getMainLooper();
         }

         OnboardingPresenter presenter = this;
         (new Handler(looper)).postDelayed(() -> {
            showWelcomeIfNeeded(presenter);
         }, 10000L);
      }

   }

   public void onCoreEvent(final int state, SdkCoreEvent event) {
      // Any ForegroundStatus event schedules a check one second later; whether the app is actually
      // in the foreground is decided then by showWelcome.
      if(event instanceof SdkCoreEvent.ForegroundStatus) {
         final OnboardingPresenter presenter = this;
         DbExecutor.postDelayed(new Runnable() {
            public final void run() {
               OnboardingPresenter.showWelcomeOnMain(presenter, state);
            }
         }, 1000L);
      }

   }

   public void showWelcome(int state) {
      // While the app is in the background this does nothing and the subscription stays alive for
      // a later event. Otherwise the screen is opened through DbExecutor and the subscription is
      // disposed.
      if(!AttachmentRegistry.isAppInBackground()) {
         OnboardingPresenter presenter = this;
         DbExecutor.execute(() -> {
            showWelcomeAsync(presenter, state);
         });
         this.dismissSubscription();
      }

   }

   public boolean hasInvocationMethod() {
      InvocationEvent[] events = BugSettings.getInstance().getInvocationEvents();
      boolean hasMethod;
      // False only for a null list or a list that is exactly [NONE]. A two-element list containing
      // NONE is true, and so is an empty array, which is why callers also check for length 0.
      if(events != null && (events.length != 1 || events[0] != InvocationEvent.NONE)) {
         hasMethod = true;
      } else {
         hasMethod = false;
      }

      return hasMethod;
   }

   /**
    * Idempotent: with no subscription it only leaves the field null.
    */
   public void dismissSubscription() {
      Disposable current = this.subscription;
      if(current != null) {
         current.dispose();
      }

      this.subscription = null;
   }

   /**
    * Passes the launch task to screens.l only when w_2.c() returns an instance; otherwise the
    * request is dropped without logging.
    */
   public void showOnboardingActivity(int state) {
      w_2 screens = w_2.c();
      if(screens != null) {
         screens.l(this.createOnboardingRunnable(state));
      }

   }

   public void showMessageForState(final int state) {
      String message;
      if(!SdkAppContext.isStarted()) {
         message = "Cannot show intro message while SDK is Disabled";
      } else if(state == 2) {
         message = "Cannot show onboarding message while WelcomeMessageState is DISABLED";
      } else {
         InvocationEvent[] events = BugSettings.getInstance().getInvocationEvents();
         if(events != null && events.length != 0 && this.hasInvocationMethod()) {
            Listener listener;
            // Before the session starts, wait for the session event; after it, open now if in the
            // foreground, or else wait for a foreground-status event. The field is only assigned
            // when null, so a pending subscription is never replaced, though a call made while one
            // is pending still opens the screen if the app is in the foreground.
            if(!AttachmentRegistry.isSessionStarted() && this.subscription == null) {
               listener = event -> handleSessionEvent(this, state, (SdkCoreEvent)event);
            } else {
               if(AttachmentRegistry.isAppInForeground()) {
                  this.showOnboardingActivity(state);
                  return;
               }

               if(this.subscription != null) {
                  return;
               }

               listener = event -> handleCoreEvent(this, state, (SdkCoreEvent)event);
            }

            this.subscription = SubscriberFactory.subscribe(listener);
            return;
         }

         message = "Cannot show onboarding message while invocation event is NONE";
      }

      // Each refusal is logged as an error rather than thrown.
      SdkLog.error("IBG-BR", message);
   }
}
