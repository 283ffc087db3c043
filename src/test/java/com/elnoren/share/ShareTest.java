package com.elnoren.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.elnoren.share.model.ShareInfo;
import com.elnoren.share.util.ShareUtil;
import com.elnoren.video.player.VideoTestSupport;
import com.gartetor.weibo.WeiboAccount;
import com.gartetor.weibo.WeiboBinder;
import com.gartetor.weibo.WeiboService;
import com.gartetor.weibo.WeiboServiceListener;
import com.gartetor.weibo.dao.WeiboAccountDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;
import stubs.server.VideoEndpoints;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		VideoTestSupport.resetSingletons("com.gartetor.weixin.WxClientApi", "com.gartetor.weibo.dao.WeiboAccountDao",
				"com.gartetor.cache.RssDatabaseManager");
		app = RuntimeEnvironment.getApplication();
		server = new StubServer();
		server.start("127.0.0.1", StubServer.PORTS);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Intent shareAndWait(int channel) throws Exception {
		ShareInfo info = new ShareInfo();
		info.setChannel(channel);
		info.setTitle("数据结构");
		info.setText("type=3&d=501");
		ShareUtil.share(app, info);
		final List<Intent> started = new ArrayList<Intent>();
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				Intent next = shadowOf(app).getNextStartedActivity();
				if (next != null) {
					started.add(next);
				}
				return !started.isEmpty() || ShadowToast.getLatestToast() != null;
			}
		});
		return started.isEmpty() ? null : started.get(0);
	}

	@Test
	public void smsCarriesTheShortLink() throws Exception {
		Intent sms = shareAndWait(6);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("数据结构 http://share.example/url.ht?id=1", sms.getStringExtra("sms_body"));
		assertTrue(VideoEndpoints.current.shareLinks.get(0).startsWith("type=3&d=501&productId="));
	}

	@Test
	public void wechatGetsTheWechatLinkOnlyWhenInstalled() throws Exception {
		assertNull(shareAndWait(4));
		assertEquals(app.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wechat);
		ShadowToast.reset();
		Intent sent = shareAndWait(5);
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", sent.getComponent().getClassName());
		assertEquals("http://share.example/url.ht?id=2&appType=wx", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void weiboPostsToBoundAccountsThatShare() throws Exception {
		WeiboAccountDao dao = WeiboAccountDao.getInstance(app);
		dao.updateAccount(new WeiboAccount(1, "sina-token", "alice", 1));
		dao.updateAccount(new WeiboAccount(2, "qq-token", "bob", 0));
		WeiboBinder binder = (WeiboBinder) Robolectric.setupService(WeiboService.class).onBind(null);
		final boolean[] complete = new boolean[1];
		binder.addListener(new WeiboServiceListener() {
			public void onAccountsChanged() {
			}

			public void onShareComplete() {
				complete[0] = true;
			}
		});
		binder.share("来说说我的最美图书馆", "我的图书馆", "http://mc.api.example/apk", null, null, null);
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				return complete[0];
			}
		});
		assertEquals(1, VideoEndpoints.current.posts.size());
		assertEquals("sina-token", VideoEndpoints.current.posts.get(0)[0]);
		assertEquals("我的图书馆 http://mc.api.example/apk", VideoEndpoints.current.posts.get(0)[1]);
		assertTrue(binder.getAccounts().get(2).getUserName() == null);
	}
}
