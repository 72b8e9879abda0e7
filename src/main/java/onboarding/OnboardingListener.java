/*
 * Callbacks for showing the onboarding message for a welcome-message state and for signalling
 * readiness.
 */
package onboarding;

public interface OnboardingListener {
   void showMessageForState(int state);

   void onReady();
}
