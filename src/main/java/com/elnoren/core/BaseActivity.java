package com.elnoren.core;

import roboguice.activity.RoboFragmentActivity;

public class BaseActivity extends RoboFragmentActivity {
}
