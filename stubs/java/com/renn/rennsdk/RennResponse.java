// Stand-in for the Renren SDK (not served by Maven Central): the response type the app's callback names; the app reads none of it.
package com.renn.rennsdk;

public class RennResponse {
}
