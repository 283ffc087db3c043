/*
 * Callbacks a page mode uses to reach its host: toolbar and button updates, load status and page
 * changes, page navigation, hint messages, the loading indicator, load success, single taps, going
 * back, and access to the book loader.
 */
package com.elnoren.reader.cache;

import android.view.MotionEvent;
import android.view.View;

import com.elnoren.reader.document.PageInfo;

public interface PageModeListener
{
    public void updateToolsBar(int displayMode, int autoPlayInterval);

    public void onClickButton(PageNavigator left, View v, int id);

    public void onLoadStatusChanged();

    public void onPageChanged(PageInfo pageInfo);

	public void goToPage(PageInfo page);

    public void showHintMessage(String message);

    public boolean isLoadingPage(boolean isShow);

    public void loadingPageSuccess(final BookPageInfo pageInfo);
    
    public boolean onSingleTapUp(MotionEvent e);
    
	public void back();
	
	public BookLoader getBookReaderInfo();
}
