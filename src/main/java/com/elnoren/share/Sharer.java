/*
 * One share channel; each implementation sends a ShareInfo through the given context.
 */
package com.elnoren.share;

import android.content.Context;

import com.elnoren.share.model.ShareInfo;

public interface Sharer {
	void share(Context context, ShareInfo info);
}
