/*
 * Screen for one audio category group, titled from the "cata" extra. onCreate starts an
 * RssCataLoadTask for the category list, whose result goes to CataListCallback. It also binds
 * LoginService through AudioServiceConnection, and onDestroy unbinds that same connection.
 * Choosing a category in the bar replaces the content fragment.
 */
package com.gartetor.ui.contentcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.gartetor.ApiUrls;
import com.gartetor.document.RssCataInfo;
import com.gartetor.logic.RssCataLoadTask;
import com.gartetor.school.LoginBinder;
import com.gartetor.school.LoginService;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.CateSelectListener;
import com.gartetor.widget.SelectCateMenu;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容中心-有声读物: 左侧分类栏，右侧所选分类的音频列表
 */
public class ContentCenterAudioActivity extends BaseActivity2 implements View.OnClickListener, CateSelectListener {

	/**
	 * A hook for an empty result; the instance created in onCreate shows a no-data toast.
	 */
	interface EmptyCallback {
		void onEmpty();
	}

	List<RssCataInfo> cataList = new ArrayList<RssCataInfo>();
	SelectCateMenu cataBar;
	EmptyCallback emptyCallback;
	LoginBinder serviceBinder;
	private AudioServiceConnection connection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_center_audio);
		// A missing extra leaves the title empty.
		RssCataInfo cata = getIntent().getParcelableExtra("cata");
		((TextView) findViewById(R.id.title)).setText(cata != null ? cata.getName() : "");
		((ImageView) findViewById(R.id.btnBack)).setOnClickListener(this);
		cataBar = (SelectCateMenu) findViewById(R.id.cataBar);
		cataBar.setmCallback(this);
		emptyCallback = new EmptyCallback() {
			@Override
			public void onEmpty() {
				ToastUtils.showById(ContentCenterAudioActivity.this, R.string.no_data);
			}
		};
		RssCataLoadTask task = new RssCataLoadTask(this);
		task.setListener(new CataListCallback(this));
		task.execute(new String[] {ApiUrls.audioCataUrl});
		connection = new AudioServiceConnection(this);
		bindService(new Intent(this, LoginService.class), connection, BIND_AUTO_CREATE);
	}

	/** 显示分类的音频列表 */
	void loadCata(String cataId) {
		// Each selection builds a new fragment with only cataId, so isSearch defaults to false and
		// the fragment lists that category. replace drops the previous fragment.
		AudioContentFragment fragment = new AudioContentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("cataId", cataId);
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.fg_audio, fragment).commit();
	}

	@Override
	public void onCateSelected(String cataId) {
		loadCata(cataId);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the bindService call in onCreate; the same connection object must be passed.
		unbindService(connection);
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Every exit goes through here, the back button included, so all of them get the same
		// closing animation.
		super.finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}
}
