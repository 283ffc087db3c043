/*
 * Robolectric tests of sharing against StubServer, which records the short links it hands out and
 * the posts it receives. shareAndWait sends a ShareInfo through ShareUtil on a numbered channel
 * and waits until the app either starts an activity or shows a toast. The tests cover SMS, the
 * installed-package check before the timeline share, posting to bound Weibo accounts through
 * WeiboService's binder, and sharing from an article screen through its share dialog. Singletons
 * of the three named classes are reset before each test.
 */
package com.elnoren.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.GridView;

import com.elnoren.share.model.ShareInfo;
import com.elnoren.share.util.ShareUtil;
import com.elnoren.video.player.VideoTestSupport;
import com.gartetor.ui.rss.ShareCallBackRssActivity;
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
import org.robolectric.shadows.ShadowDialog;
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

	/**
	 * Returns the first activity intent started after the share, or null when only a toast
	 * appeared; the text becomes the link request the server records.
	 */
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
				// Stops on either outcome, so a share that only shows a toast does not keep the
				// wait going.
				return !started.isEmpty() || ShadowToast.getLatestToast() != null;
			}
		});
		return started.isEmpty() ? null : started.get(0);
	}

	@Test
	public void smsCarriesTheShortLink() throws Exception {
		Intent sms = shareAndWait(6);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// Channel 6 sends an SMS whose body is the title, a space and the short link the server
		// returned.
		assertEquals("数据结构 http://share.example/url.ht?id=1", sms.getStringExtra("sms_body"));
		// The recorded link request is the share text followed by &productId=.
		assertTrue(VideoEndpoints.current.shareLinks.get(0).startsWith("type=3&d=501&productId="));
	}

	@Test
	public void wechatGetsTheWechatLinkOnlyWhenInstalled() throws Exception {
		// Without the package installed, channel 4 starts nothing and shows the not-installed
		// toast.
		assertNull(shareAndWait(4));
		assertEquals(app.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wechat);
		// Clears the earlier toast, which would otherwise end the next wait before any activity
		// starts.
		ShadowToast.reset();
		Intent sent = shareAndWait(5);
		// Once the package is installed, channel 5 opens its timeline screen with the link marked
		// appType=wx.
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", sent.getComponent().getClassName());
		assertEquals("http://share.example/url.ht?id=2&appType=wx", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void weiboPostsToBoundAccountsThatShare() throws Exception {
		WeiboAccountDao dao = WeiboAccountDao.getInstance(app);
		// Two accounts differ in their last constructor argument, and only one post reaches the
		// server.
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
		// That one post carries the first account's token, and its text is the second share
		// argument, a space and the link.
		assertEquals(1, VideoEndpoints.current.posts.size());
		assertEquals("sina-token", VideoEndpoints.current.posts.get(0)[0]);
		assertEquals("我的图书馆 http://mc.api.example/apk", VideoEndpoints.current.posts.get(0)[1]);
		assertTrue(binder.getAccounts().get(2).getUserName() == null);
	}

	@Test
	public void shareTargetFromAnArticleSendsItsLink() throws Exception {
		// an article without a picture, as a shared link opens it
		Intent intent = new Intent(app, ShareCallBackRssActivity.class).putExtra("id", "r102").putExtra("chnlUuid", "c-tech");
		ShareCallBackRssActivity activity = Robolectric.buildActivity(ShareCallBackRssActivity.class, intent).setup().get();
		final WebView web = (WebView) activity.findViewById(R.id.rss_read_txt);
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				// Waits until the web view has loaded the article text, so the share uses the
				// loaded article.
				return shadowOf(web).getLastLoadDataWithBaseURL().data.contains("充电十分钟");
			}
		});
		VideoTestSupport.tap(activity.findViewById(R.id.rss_read_share));
		GridView targets = (GridView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
		for (int i = 0; i < targets.getCount(); i++) {
			// Clicks the dialog target whose item id is 6, the same number the SMS test passes as
			// its channel.
			if (targets.getItemIdAtPosition(i) == 6) {
				shadowOf(targets).performItemClick(i);
			}
		}
		final List<Intent> started = new ArrayList<Intent>();
		VideoTestSupport.waitFor(new VideoTestSupport.Condition() {
			public boolean done() {
				Intent next = shadowOf(app).getNextStartedActivity();
				// Collects only SENDTO intents, ignoring other activities started meanwhile.
				if (next != null && Intent.ACTION_SENDTO.equals(next.getAction())) {
					started.add(next);
				}
				return !started.isEmpty();
			}
		});
		// The SMS body uses the article's title, and the recorded link request contains the
		// article id.
		assertEquals("新型电池问世 http://share.example/url.ht?id=1", started.get(0).getStringExtra("sms_body"));
		assertTrue(VideoEndpoints.current.shareLinks.get(0).contains("id=r102"));
	}
}
