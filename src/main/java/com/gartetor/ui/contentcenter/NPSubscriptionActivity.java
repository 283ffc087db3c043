/*
 * Shows the newspaper screen: a header with back and search, a cover-flow fragment, and a
 * NewspaperListFragment given ApiUrls.areasUrl as its "requestUrl" argument. Cover taps that carry
 * an RssChannelInfo open that channel's content screen, and back finishes with a matching exit
 * animation.
 */
package com.gartetor.ui.contentcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.gartetor.ApiUrls;
import com.gartetor.coverFlow.CoverFlowFragment;
import com.gartetor.coverFlow.OnCoverItemClickListener;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.ui.ContentSearchActivity;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.util.StatisticReporter;
import com.belvoro.R;

public class NPSubscriptionActivity extends BaseActivity2 implements View.OnClickListener, OnCoverItemClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np_sub_layout);
		initHeader();
		// Fragments are added only on first creation. After recreation the fragment manager
		// restores the earlier ones, and adding them again would stack duplicates in the same
		// containers.
		if (savedInstanceState == null) {
			initCoverFlow();
			
			Fragment frg = new NewspaperListFragment();
			Bundle b = new Bundle();
			b.putString("requestUrl", ApiUrls.areasUrl);
			frg.setArguments(b);
			getSupportFragmentManager().beginTransaction().add(R.id.fragmentPro, frg).commit();
		}

	}
	
	private void initHeader() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnSearch).setVisibility(View.VISIBLE);
		findViewById(R.id.btnSearch).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.newspaper);
	}
	
	private void initCoverFlow() {
		CoverFlowFragment frg = CoverFlowFragment.newInstance();
		getSupportFragmentManager().beginTransaction().add(R.id.frangment_npcoverflow, frg).commit();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		} else if (v.getId() == R.id.btnSearch) {
			Intent searchIntent = new Intent(this, ContentSearchActivity.class);
			searchIntent.putExtra("channel", 9);
			startActivity(searchIntent);
			overridePendingTransition(R.anim.alpha_in, R.anim.hold);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Called right after super.finish so that the scale and slide exit replaces the default
		// animation on every finish.
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public void onCoverItemClick(Object object) {
		// Other object types are ignored. Only channel items open content and count as a
		// subscription opening in the statistics.
		if (object instanceof RssChannelInfo) {
			RssChannelInfo rssChannel = (RssChannelInfo) object;
			Intent contentPageIntent = new Intent(this, RssChannelContentActivity.class);
			contentPageIntent.putExtra("channelInfo", rssChannel);
			startActivity(contentPageIntent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			StatisticReporter.openSubscriptions(this);
		}
	}
	
	
}
