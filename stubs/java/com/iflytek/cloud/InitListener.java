// Stand-in for the iFlytek speech SDK (not served by Maven Central): only the members this app calls.
package com.iflytek.cloud;

public interface InitListener {

	void onInit(int code);

}
