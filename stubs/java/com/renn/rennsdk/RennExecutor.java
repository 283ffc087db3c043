// Stand-in for the Renren SDK (not served by Maven Central): only the members this app calls.
package com.renn.rennsdk;

import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.PutFeedParam;

public interface RennExecutor {

	void sendAsynRequest(PutFeedParam param, CallBack callback) throws RennException;

	interface CallBack {

		void onSuccess(RennResponse response);

		void onFailed(String errorCode, String errorMessage);

	}

}
