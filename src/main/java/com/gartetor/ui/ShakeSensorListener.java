/*
 * Detects a shake from sensor readings and starts the shake response. It unregisters the
 * activity's sensor listener, so later readings stop until registration runs again, then messages
 * the activity's shake handler and vibrates for 300 ms.
 */
package com.gartetor.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Message;

class ShakeSensorListener implements SensorEventListener
{

    final ShakeActivity activity;

    ShakeSensorListener(ShakeActivity shakeactivity)
    {
        super();
        activity = shakeactivity;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    public void onSensorChanged(SensorEvent sensorevent)
    {
        float values[] = sensorevent.values;
        float x = values[0];
        float y = values[1];
        float z = values[2];
        // 任一方向加速度超过阈值即视为摇动
        if(Math.abs(x) > 15 || Math.abs(y) > 15 || Math.abs(z) > 15)
        {
            // A reading of (2, 16, 9) passes because 16 exceeds 15 on one axis; (10, 10, 10) does
            // not.
            activity.sensorManager.unregisterListener(activity.sensorListener);
            Message message = new Message();
            message.what = 65281;
            activity.shakeHandler.sendMessage(message);
            activity.vibrator.vibrate(300L);
        }
    }
}
