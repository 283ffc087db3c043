package com.elnoren.core;

import roboguice.fragment.RoboFragment;

public class BaseFragment extends RoboFragment {
}
