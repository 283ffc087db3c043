/*
 * Supplies list rows for upload records, each showing a title, an author line and the upload day.
 * Rows are inflated through the activity's shared inflater only when no recycled row is offered,
 * and a holder stored in each row's tag avoids repeated view lookups.
 */
package com.gartetor.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.upload.entity.UploadFileInfo;
import com.belvoro.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class UploadRecordAdapter extends BaseAdapter{
	final FileUploadActivity activity;
	private List<UploadFileInfo> items;
	UploadRecordAdapter(FileUploadActivity activity, Context context,List items){
		this.activity=activity;
		// The list is kept by reference, so the adapter reflects later changes made to that same
		// list.
		this.items=items;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the row slot rather than the record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder;
		// With no recycled row, a new row is built and its holder attached; otherwise the holder
		// saved in the tag is reused.
		if (convertView==null) {
			holder=new RecordViewHolder(this);
			convertView=activity.layoutInflater.inflate(R.layout.book_upload_record_item, null);
			holder.titleView=(TextView)convertView.findViewById(R.id.tvBookTitle);
			holder.authorView=(TextView) convertView.findViewById(R.id.tvAutor);
			holder.dateView=(TextView) convertView.findViewById(R.id.tvUploadDate);
			convertView.setTag(holder);
		}else {
			holder=(RecordViewHolder) convertView.getTag();
		}
		UploadFileInfo book=items.get(position);
		holder.titleView.setText(book.getTitle());
		holder.authorView.setText("作者："+book.getAuthor());
		// The upload time is read as epoch milliseconds and shown as year-month-day in the
		// device's default time zone, without the time of day.
		holder.dateView.setText(formatDate(book.getUploadTime()));
		return convertView;
	}
	@SuppressLint("SimpleDateFormat")
	private String formatDate(long date) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(new Date(date));
	}
}
