/*
 * Reads the system screen brightness and mode into an instance, and sets per-window brightness on
 * an activity without changing the system setting. The ratio variant rescales its input before
 * handing it to setWindowBrightness.
 */
package com.gartetor.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class BrightnessHelper {
    private Context context;
    private int brightness;
    private boolean automatic;

    private BrightnessHelper(Context context, int brightness, boolean automatic) {
        this.context = context;
        this.brightness = brightness;
        this.automatic = automatic;
    }

    public static BrightnessHelper fromContext(Context context) {
        try {
            int brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            boolean automatic =
                    Settings.System.getInt(
                            context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            return new BrightnessHelper(context, brightness, automatic);
        } catch (Settings.SettingNotFoundException e) {
            return null;
        }
    }

    public int getBrightness() {
        return brightness;
    }

    public static void setWindowBrightness(Activity activity, float brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Values from 0 to 1 override brightness for this window only; a negative value leaves the
        // user's preferred brightness in effect.
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    public static void setWindowBrightnessRatio(Activity activity, float brightness) {
        float min = 10f / 255f;
        float max = 1.0f;
        // Maps 0..1 linearly onto 10/255..1, so the window never goes fully dark: 0 becomes about
        // 0.039, 0.5 about 0.52, and 1 stays 1.
        brightness = (max - brightness) * min + brightness;
        setWindowBrightness(activity, brightness);
    }
}
