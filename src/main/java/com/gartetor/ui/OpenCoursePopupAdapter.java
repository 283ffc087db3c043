/*
 * List adapter over the activity's cataItems that shows each item's name and highlights one
 * selected row. Count, items and names are read live from the activity's list, and
 * setSelectedIndex redraws the list so the highlight moves.
 */
package com.gartetor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvoro.R;

class OpenCoursePopupAdapter extends BaseAdapter
{

    final OpenCourseActivity activity;

	/**
	 * Starts at 0, so the first row is highlighted until another index is set.
	 */
	private int selectedIndex = 0;
	
    OpenCoursePopupAdapter(OpenCourseActivity opencourseactivity)
    {
        super();
        activity = opencourseactivity;
    }
    
    public void setSelectedIndex(int index){
    	this.selectedIndex = index;
    	notifyDataSetChanged();
    }

    public int getCount()
    {
        return activity.cataItems.size();
    }

    public Object getItem(int position)
    {
        return activity.cataItems.get(position);
    }

    public long getItemId(int position)
    {
        return (long)position;
    }

    public View getView(int position, View view, ViewGroup viewgroup)
    {
        // Recycled views are reused, so both branches below reset the selection and colour,
        // because a reused row keeps the previous row's state.
        if(view == null)
            view = activity.getLayoutInflater().inflate(R.layout.opencourse_popup_item, viewgroup, false);
        TextView textview = (TextView) view.findViewById(R.id.tvItem);
        textview.setText(activity.cataItems.get(position).getName());
        if(position == selectedIndex)
        {
            textview.setSelected(true);
            textview.setTextColor(activity.getResources().getColor(R.color.white));
        } else
        {
            textview.setSelected(false);
            textview.setTextColor(activity.getResources().getColor(R.color.normal_gray));
        }
        return view;
    }
}
