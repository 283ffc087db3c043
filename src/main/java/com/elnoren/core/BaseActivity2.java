/*
 * Empty base activity that adds nothing to RoboGuice's RoboFragmentActivity.
 */
package com.elnoren.core;

import roboguice.activity.RoboFragmentActivity;

public class BaseActivity2 extends RoboFragmentActivity {
}
