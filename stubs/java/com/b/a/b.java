// Stand-in for the analytics SDK behind the ProGuard name com.b.a.b (not served by Maven Central): event reporting, which
// reaches no analytics service here.
package com.b.a;

import android.content.Context;

public class b {

	/** onEvent */
	public static void a(Context context, String eventId) {
	}

}
