// Stand-in for the SlidingMenu library (not served by Maven Central): OnOpenedListener under its ProGuard name.
package com.jeremyfeinstein.slidingmenu.lib;

public interface m {

	void a();

}
