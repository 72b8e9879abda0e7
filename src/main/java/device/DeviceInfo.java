/*
 * Abstracts device, display and power queries so callers read battery, screen and power-save state
 * through one contract.
 */
package device;

import android.app.Activity;
import android.content.Context;

public interface DeviceInfo {
	int getBatteryLevel(Context context);

	String getOrientation(Activity activity);

	boolean isLowEndDevice();

	int getRefreshRate(Context context);

	Boolean isPowerSaveMode(Context context);
}
