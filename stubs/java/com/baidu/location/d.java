// Stand-in for the Baidu location SDK (not served by Maven Central): BDLocationListener under its ProGuard name.
package com.baidu.location;

public interface d {

	/** onReceiveLocation */
	void a(BDLocation location);

	/** onReceivePoi */
	void b(BDLocation poiLocation);

}
