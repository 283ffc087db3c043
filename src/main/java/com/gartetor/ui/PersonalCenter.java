/*
 * Shows a list of entries passed in the intent as the "pcInfo" parcelable list and opens the
 * tapped one in BorrowingInformationWebViewer. onCreate creates the items list, binds a
 * SimpleAdapter that maps each item's "name" value to the text view, and then fills items from the
 * intent data. The done button and the back key close the screen through the same onBackPressed
 * path, with a slide-out-bottom animation.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.gartetor.document.PersonalCenterInfo;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCenter extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private TextView titleView;
	private ImageView doneButton;
	private ListView listView;
	private List<PersonalCenterInfo> infos;	
	private SimpleAdapter adapter;
	private List<Map<String, Object>> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personal_center);
		items = new ArrayList<Map<String, Object>>();
		initViews();
		// If the extra is missing, infos is null and fillItems throws a NullPointerException on
		// pcInfos.size().
		infos=getIntent().getParcelableArrayListExtra("pcInfo");
		adapter = new SimpleAdapter(this, items,
				R.layout.list_item_only_text, new String[] { "name" },
				new int[] { R.id.tvName });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		fillItems(infos);		
	}
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("借阅信息");	
		doneButton = (ImageView) findViewById(R.id.btnDone);
		doneButton.setOnClickListener(this);		
		listView=(ListView)findViewById(R.id.lvContent);	
	}
	private void fillItems(List<PersonalCenterInfo> pcInfos){		
		for(int i=0;i<pcInfos.size();i++){
			Map<String, Object> map=new HashMap<String, Object>();
			PersonalCenterInfo pci=pcInfos.get(i);			
			// The "name" value shown in the list comes from getAvatarUrl and the "url" value from
			// getNickname. onItemClick reads these same keys back as the title and the url.
			map.put("name", pci.getAvatarUrl());
			map.put("url", pci.getNickname());
			items.add(map);			
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id){
		// The position indexes items directly because the adapter is built on this same list with
		// no header rows.
		Map<String,Object> item=items.get(position);
		Intent intent=new Intent(PersonalCenter.this,BorrowingInformationWebViewer.class);
		intent.putExtra("url", (String)item.get("url"));
		intent.putExtra("title", (String)item.get("name"));
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
	}
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(doneButton)) {
			// The done button goes through onBackPressed so both ways out use the same exit
			// animation.
			onBackPressed();
		}
	}
}
