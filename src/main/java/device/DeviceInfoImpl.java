/*
 * Answers device queries by reading the activity's configuration and the Android display and power
 * services directly, and hands battery and low-end checks to helper classes. It keeps no state, so
 * calls need no set order.
 */
package device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.PowerManager;
import android.view.Display;

import config.CrashReportSteps;
import util.DeviceUtils;

public class DeviceInfoImpl implements DeviceInfo {
	@Override
	public int getBatteryLevel(Context context) {
		return CrashReportSteps.getBatteryLevel(context);
	}

	@Override
	public String getOrientation(Activity activity) {
		// Any orientation other than landscape, including square or undefined, is reported as
		// portrait.
		return (activity.getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait");
	}

	@Override
	public boolean isLowEndDevice() {
		return DeviceUtils.isLowEndDevice();
	}

	@Override
	public int getRefreshRate(Context context) {
		DisplayManager displayManager = (DisplayManager) context.getSystemService(android.content.Context.DISPLAY_SERVICE);
		Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
		if (display != null) {
			// The cast drops any fraction, so 59.94 Hz becomes 59.
			int refreshRate = (int) display.getRefreshRate();
			return refreshRate;
		}
		// Falls back to 60 when no default display is available.
		return 60;
	}

	@Override
	public Boolean isPowerSaveMode(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A missing power service reads as false rather than null.
		return powerManager != null && powerManager.isPowerSaveMode();
	}
}
