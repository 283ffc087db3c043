/*
 * Lists one row per account platform from the bound WeiboService and lets the user unbind a bound
 * account by tapping it. onCreate binds the service. Once it connects, the activity registers
 * itself as a listener and builds the list, and every onAccountsChanged call rebuilds the list
 * from the binder. Until the service connects, accounts is null and the list has no adapter, so no
 * row can be clicked.
 */
package com.gartetor.weibo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belvoro.R;

import java.util.List;

/**
 * 微博账号管理: 列出新浪, 腾讯, 人人账号, 点已绑定的解绑. 绑定要到各平台登录授权, 此处不能进行.
 */
public class WeiboManagerActivity extends Activity implements ServiceConnection, AdapterView.OnItemClickListener,
		WeiboServiceListener {
	/**
	 * Platform name strings indexed by account type minus one, so types 1 to 3 map to entries 0 to
	 * 2.
	 */
	private static final int[] NAMES = { R.string.weibo_sina, R.string.weibo_tencent, R.string.weibo_renren };
	private ListView listView;
	private WeiboBinder binder;
	private List<WeiboAccount> accounts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_manager);
		listView = (ListView) findViewById(R.id.lvWeiboList);
		listView.setOnItemClickListener(this);
		bindService(new Intent(this, WeiboService.class), this, BIND_AUTO_CREATE);
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		binder = (WeiboBinder) service;
		binder.addListener(this);
		onAccountsChanged();
	}

	public void onServiceDisconnected(ComponentName name) {
		binder = null;
	}

	public void onAccountsChanged() {
		accounts = binder.getAccounts();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (WeiboAccount account : accounts) {
			// Each row reads as the platform name, two spaces, then the user name or the unbound
			// label.
			adapter.add(getString(NAMES[account.getType() - 1]) + "  "
					+ (account.isBound() ? account.getUserName() : getString(R.string.weibo_unbound)));
		}
		listView.setAdapter(adapter);
	}

	public void onShareComplete() {
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WeiboAccount account = accounts.get(position);
		if (account.isBound()) {
			binder.removeAccount(account.getType());
			setResult(RESULT_OK);
		} else {
			Toast.makeText(this, R.string.weibo_bind_unavailable, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// The binder is null if the service disconnected, so only listener removal is guarded;
		// unbinding still happens.
		if (binder != null) {
			binder.removeListener(this);
		}
		unbindService(this);
		super.onDestroy();
	}
}
