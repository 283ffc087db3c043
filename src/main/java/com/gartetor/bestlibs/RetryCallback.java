/*
 * Load-more listener that moves the owner to the next page and loads it, unless a load is running
 * or the last page is reached.
 */
package com.gartetor.bestlibs;

import com.gartetor.ui.LoadMoreListener;

class RetryCallback implements LoadMoreListener {
	final ServiceConnector connection;

	RetryCallback(ServiceConnector connection) {
		this.connection = connection;
	}

	@Override
	public void onLoadMore() {
		if(!connection.owner.loading && connection.owner.page < connection.owner.totalPages) {
			connection.owner.page++;
			connection.owner.loadPage();
		}
	}

}
