/*
 * Caches the title, author and date text views of one upload record row, next to its owning
 * adapter.
 */
package com.gartetor.upload;

import android.widget.TextView;

class RecordViewHolder{
	final UploadRecordAdapter adapter;
	
	RecordViewHolder(UploadRecordAdapter adapter) {
		this.adapter = adapter;
	}
	
	public TextView titleView;
	public TextView authorView;
	public TextView dateView;
}
