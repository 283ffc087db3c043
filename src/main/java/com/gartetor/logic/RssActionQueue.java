/*
 * Pairs the owning RssCloudService with a concurrent queue of RssActionHistory entries, which
 * starts empty when constructed.
 */
package com.gartetor.logic;

import com.gartetor.document.RssActionHistory;

import java.util.concurrent.ConcurrentLinkedQueue;

class RssActionQueue {

	final RssCloudService service;

	private ConcurrentLinkedQueue<RssActionHistory> historyQueue;

	RssActionQueue(RssCloudService service) {
		this.service = service;
		this.historyQueue = new ConcurrentLinkedQueue<RssActionHistory>();
	}

}
