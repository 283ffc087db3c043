package com.elnoren.core;

import android.support.v4.app.FragmentActivity;

public class BaseActivity2 extends FragmentActivity {
}
