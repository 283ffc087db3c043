/*
 * Supplies the content to share; ShareHelper asks for it anew each time a channel is picked.
 */
package com.elnoren.share;

import com.elnoren.share.model.ShareInfo;

public interface ShareBeanProvider {
	ShareInfo getShareBean();
}
