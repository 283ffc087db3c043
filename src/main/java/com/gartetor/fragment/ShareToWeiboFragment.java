/*
 * Shows a share panel that lists the bound social accounts (types 1, 2 and 3), each with a switch,
 * and posts content to every account whose switch is on. onResume starts and binds WeiboService.
 * onServiceConnected takes the binder, caches its account list, fills the rows and registers a
 * status listener, which onPause removes before unbinding. Toggling a switch writes the new share
 * state into the account stored as that row's tag and persists it through WeiboAccountDao.
 * shareContent sends types 1 and 2 through the binder and type 3 through the Renren SDK.
 */
package com.gartetor.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elnoren.core.CoreApplication;
import com.gartetor.util.Logger;
import com.gartetor.util.StringUtils;
import com.gartetor.weibo.WeiboAccount;
import com.gartetor.weibo.WeiboBinder;
import com.gartetor.weibo.WeiboConstants;
import com.gartetor.weibo.WeiboManagerActivity;
import com.gartetor.weibo.WeiboService;
import com.gartetor.weibo.WeiboServiceListener;
import com.gartetor.weibo.dao.WeiboAccountDao;
import com.gartetor.widget.Switch;
import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.PutFeedParam;
import com.belvoro.R;

import java.util.List;

public class ShareToWeiboFragment extends Fragment implements ServiceConnection, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	public static final String TAG = ShareToWeiboFragment.class.getSimpleName();
	private Activity activity = null;
	private WeiboBinder weiboBinder;
	private WeiboServiceListener statusListener;
	/**
	 * Account list from the binder, filled on service connection or on demand by
	 * hasEnabledAccount. The row refresh and the sharing loop both read it.
	 */
	private List<WeiboAccount> accounts;
	private View tencentLayout;
	private TextView tencentNameView;
	private TextView tencentUserView;
	private Switch tencentSwitch;
	private View sinaLayout;
	private TextView sinaNameView;
	private TextView sinaUserView;
	private Switch sinaSwitch;
	private View renrenLayout;
	private TextView renrenNameView;
	private TextView renrenUserView;
	private Switch renrenSwitch;
	private Button bindButton;
	/**
	 * Assigned in each onResume; onCheckedChanged uses it to persist switch changes.
	 */
	private WeiboAccountDao shareManager;
    /**
     * Character limit for Tencent and Sina posts, counting the fixed defSrc text appended after
     * truncation.
     */
    private final int MAX_LENGTH = 140;
	private TextView shareToView = null;
	private View weiboView = null;
	private View firstLine = null;
	private View secondLine = null;

    /**
     * Reuses the fragment already registered under TAG by replacing it into the container, or adds
     * a new one if none exists. commitAllowingStateLoss lets this run after the host has saved its
     * state, but the transaction may then be lost on restore. Returns the attached instance so the
     * caller can call shareContent on it.
     */
    public static ShareToWeiboFragment attachFragment(int layout, FragmentManager fragmentManager) {
        ShareToWeiboFragment fragment = (ShareToWeiboFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ShareToWeiboFragment();
            fragmentManager.beginTransaction().add(layout, fragment, TAG).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().replace(layout, fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's XML layout parameters are not resolved against
		// the container.
		View layout = inflater.inflate(R.layout.share_to_weibo, null);
		bindViews(layout);
		bindListeners();
		return layout;
	}

	/**
	 * All three platform rows use the same child ids for name, user name and switch, so each
	 * lookup is scoped to its row layout rather than the root. All three switches report to
	 * onCheckedChanged, which tells them apart by identity.
	 */
	private void bindViews(View layout) {
		bindButton = (Button) layout.findViewById(R.id.btnBindWeibo);
		shareToView = (TextView) layout.findViewById(R.id.tvShareTo);

		tencentLayout = layout.findViewById(R.id.rlTencentWeibo);
		tencentNameView = (TextView) tencentLayout.findViewById(R.id.tvWeiboName);
		tencentUserView = (TextView) tencentLayout.findViewById(R.id.tvUsername);
		tencentSwitch = (Switch) tencentLayout.findViewById(R.id.swhWeiboOpen);

		sinaLayout = layout.findViewById(R.id.rlSinaWeibo);
		sinaNameView = (TextView) sinaLayout.findViewById(R.id.tvWeiboName);
		sinaUserView = (TextView) sinaLayout.findViewById(R.id.tvUsername);
		sinaSwitch = (Switch) sinaLayout.findViewById(R.id.swhWeiboOpen);

		renrenLayout = layout.findViewById(R.id.rlRenRenWeibo);
		renrenNameView = (TextView) renrenLayout.findViewById(R.id.tvWeiboName);
		renrenUserView = (TextView) renrenLayout.findViewById(R.id.tvUsername);
		renrenSwitch = (Switch) renrenLayout.findViewById(R.id.swhWeiboOpen);

		tencentSwitch.setOnCheckedChangeListener(this);
		sinaSwitch.setOnCheckedChangeListener(this);
		renrenSwitch.setOnCheckedChangeListener(this);

		weiboView = layout.findViewById(R.id.viewWeibo);
		firstLine = layout.findViewById(R.id.line1);
		secondLine = layout.findViewById(R.id.line2);

	}

	private void bindListeners() {

		bindButton.setOnClickListener(this);

	}

	/**
	 * @param src
	 *            分享内容
	 * @param imagePath
	 *            图片地址
	 * */
	public void shareContent(String src, String imagePath) {
		shareToAccounts(src, imagePath);
		Logger.info("dev", "cotent = <<<<<<<<<<<<<<" + src);
		Logger.info("dev", "imagrUrl = <<<<<<<<<<<" + imagePath);

	}

	// 判断账号中是否开启了分享
	private boolean hasEnabledAccount() {
		boolean flag = false;
		int unInstallCount = 0;
		int enableCount = 0;
		// Loads the list on demand. The only caller checks weiboBinder for null first, and this
		// line relies on that check.
		if (accounts == null) {
			accounts = weiboBinder.getAccounts();
		}

		// Only bound accounts with share state 1 count, and one is enough to return true. A null
		// or empty list returns false.
		if (accounts != null && accounts.size() > 0) {
			for (WeiboAccount account : accounts) {
				if (account.isBound()) {
					unInstallCount++;
					if (account.getShareState() == 1) {
						enableCount++;
					}
				}
			}

			if (enableCount > 0) {
				flag = true;
			}
		}
		return flag;
	}

    private void shareToAccounts(String src, String imagePath) {

        String url = WeiboConstants.SHARE_URL;
        // The && short-circuits, so hasEnabledAccount never runs with a null binder. When no
        // account is enabled, nothing is shared.
        if (weiboBinder != null && hasEnabledAccount()) {
            if (StringUtils.isBlank(url)) {
                url = WeiboConstants.SHARE_URL;
            }
            if (accounts == null || accounts.size() == 0) {
                accounts = weiboBinder.getAccounts();
            }
            // Only accounts with share state 1 are posted to.
            for (WeiboAccount account : accounts) {
                if (account.getShareState() != 1) {
                    continue;
                }

                // 2: 腾讯, 1: 新浪, 3: 人人
                if(account.getType() != 2 && (account.getType() != 1 || StringUtils.isBlank(account.getUserName()))){
                    // This block is reached by every account except Tencent, and except Sina with
                    // a non-blank user name. Of these, only Renren with a user name is posted; all
                    // others are skipped.
                    if(account.getType() == 3 && !StringUtils.isBlank(account.getUserName())){
                        shareToRenren(src, imagePath, url);
                    }
                    continue;
                }
                final String defSrc = "来说说我的最美图书馆";
                // 计算实际字数 判断是否超过140
                int fixCount = src.length() + defSrc.length();
                // Example: a 200-character src plus the 10-character defSrc gives 210 > 140, so
                // the first 128 characters are kept and the 2-character ellipsis and defSrc are
                // appended, exactly 140. src is reassigned here, so later accounts in the same
                // loop get the already shortened text.
                if (fixCount > MAX_LENGTH) {
                    src = src.substring(0, 138 - defSrc.length());
                    StringBuffer buffer = new StringBuffer(src);
                    buffer.append("……").append(defSrc);
                    src = buffer.toString();
                } else if (src.trim().equals("")) {
                    src = defSrc;
                }

                weiboBinder.share(defSrc, src, url, imagePath, null, null);
            }
        } else if(weiboBinder == null){
        }

    }


	/**
	 * Builds a Renren feed post with a fixed title and the full text as its message; blank text is
	 * first replaced by the title text. The description is at most 20 characters plus an ellipsis,
	 * so 30 characters become 22. The image is set only when a path is given. The request is sent
	 * asynchronously with ShareCallback, and a RennException is only printed. Returns the
	 * description text.
	 */
	private String shareToRenren(String src, String imagePath, String url) {
		RennClient rennClient = RennClient.getInstance(activity);
		if (StringUtils.isBlank(src)) {
			src = "我参加了云帆移动图书馆的最美图书馆活动";
		}
		PutFeedParam putFeedParam = new PutFeedParam();
		putFeedParam.setTitle("我参加了云帆移动图书馆的最美图书馆活动");
		putFeedParam.setMessage(src);
		if(src.length()>20){
			src = src.substring(0, 20) + "……";
		}
		putFeedParam.setDescription(src);
		putFeedParam.setActionTargetUrl(WeiboConstants.SHARE_URL);
		if (!StringUtils.isBlank(imagePath)) {
			putFeedParam.setImageUrl(imagePath);
		}
		putFeedParam.setTargetUrl(WeiboConstants.SHARE_URL);

		try {
			rennClient.getRennService().sendAsynRequest(putFeedParam, new ShareCallback(this));
		} catch (RennException e) {
			e.printStackTrace();
		}
		return src;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The account comes from the row tag set in updateAccountViews, so a row not yet filled
		// (null tag) is ignored. The tag is the same object held in accounts, so shareToAccounts
		// sees the new state (1 on, 0 off) without reloading.
		if (buttonView.equals(tencentSwitch)) {
			WeiboAccount tencentAccount = (WeiboAccount) tencentLayout.getTag();

			if (tencentAccount != null) {
				tencentAccount.setShareState(isChecked ? 1 : 0);
				shareManager.updateAccount(tencentAccount);
			}
		} else if (buttonView.equals(sinaSwitch)) {
			WeiboAccount sinaAccount = (WeiboAccount) sinaLayout.getTag();

			if (sinaAccount != null) {
				sinaAccount.setShareState(isChecked ? 1 : 0);
				shareManager.updateAccount(sinaAccount);
			}
		} else if (buttonView.equals(renrenSwitch)) {
			WeiboAccount renrenAccount = (WeiboAccount) renrenLayout.getTag();

			if (renrenAccount != null) {
				renrenAccount.setShareState(isChecked ? 1 : 0);
				shareManager.updateAccount(renrenAccount);
			}
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Caches the accounts and fills the rows right away. The listener is kept in a field so
		// onPause can remove it.
		weiboBinder = (WeiboBinder) service;
		if (weiboBinder != null) {
			accounts = weiboBinder.getAccounts();
			refreshAccounts();
			statusListener = new WeiboStateListener(this);
			weiboBinder.addListener(statusListener);
		}
	}

	final synchronized void onShareFinished() {
	}

	/**
	 * Package-private redraw hook. It redraws from the cached list and does not re-read accounts
	 * from the binder.
	 */
	final void refreshAccounts() {
		updateAccountViews();
	}

	/**
	 * Each account of type 2, 1 or 3 fills its own row: visible only if bound, with name, user
	 * name, switch state and tag. If the list held two accounts of one type, the later one wins.
	 * Nothing changes when accounts is null.
	 */
	private void updateAccountViews() {
		if (accounts != null) {
			boolean existTencent = false;
			boolean existSina = false;
			boolean existRenren = false;
			boolean anyVisible = false;
			for (WeiboAccount account : accounts) {
				if (account.getType() == 2) {
					if (account.isBound()) {
						tencentLayout.setVisibility(View.VISIBLE);
						existTencent = true;
						anyVisible = true;
					} else {
						tencentLayout.setVisibility(View.GONE);
					}
					tencentNameView.setText(R.string.weibo_tencent);
					if (account.getUserName() != null) {
						tencentUserView.setText(account.getUserName());
					}
					if (account.getShareState() == 1) {
						tencentSwitch.setChecked(true);
					} else {
						tencentSwitch.setChecked(false);
					}
					tencentLayout.setTag(account);
				} else if (account.getType() == 1) {
					if (account.isBound()) {
						sinaLayout.setVisibility(View.VISIBLE);
						existSina = true;
						anyVisible = true;
					} else {
						sinaLayout.setVisibility(View.GONE);
					}
					sinaNameView.setText(R.string.weibo_sina);
					if (account.getUserName() != null) {
						sinaUserView.setText(account.getUserName());
					}
					if (account.getShareState() == 1) {
						sinaSwitch.setChecked(true);
					} else {
						sinaSwitch.setChecked(false);
					}
					sinaLayout.setTag(account);
				} else if(account.getType() == 3){
					if (account.isBound()) {
						renrenLayout.setVisibility(View.VISIBLE);
						existRenren = true;
						anyVisible = true;
					} else {
						renrenLayout.setVisibility(View.GONE);
					}
					renrenNameView.setText(R.string.weibo_renren);
					if (account.getUserName() != null) {
						renrenUserView.setText(account.getUserName());
					}
					if (account.getShareState() == 1) {
						renrenSwitch.setChecked(true);
					} else {
						renrenSwitch.setChecked(false);
					}
					renrenLayout.setTag(account);
				}
			}
			
			// Dividers: firstLine shows when Tencent is bound together with Sina or Renren, and
			// secondLine when Renren is bound together with Tencent or Sina. Example: Sina and
			// Renren bound hides firstLine and shows secondLine, while Tencent and Sina shows only
			// firstLine. INVISIBLE keeps the space the lines take.
			firstLine.setVisibility(View.INVISIBLE);
			secondLine.setVisibility(View.INVISIBLE);
            if ((existTencent && existSina) || (existTencent && existRenren)) {
                firstLine.setVisibility(View.VISIBLE);
            }
            if ((existRenren && existTencent) || (existRenren && existSina)) {
                secondLine.setVisibility(View.VISIBLE);
            }
            if (!existTencent) {
                firstLine.setVisibility(View.INVISIBLE);
            }

			// The whole share section is hidden when no account is bound.
			if (anyVisible) {
				shareToView.setVisibility(View.VISIBLE);
				weiboView.setVisibility(View.VISIBLE);
			} else {
				shareToView.setVisibility(View.GONE);
				weiboView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// startService keeps the service running independently of this binding, while bindService
		// with flags 0 does not create it, so the order matters. The bind is undone in onPause, so
		// the binder is acquired again on each resume.
		shareManager = WeiboAccountDao.getInstance(activity);
		Intent intent = new Intent(activity, WeiboService.class);
		activity.startService(intent);
		activity.bindService(intent, this, 0);
		((CoreApplication) activity.getApplication()).registerService(WeiboService.SERVICE_NAME);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The listener is removed before unbinding; the binder field itself keeps its value.
		if (weiboBinder != null && statusListener != null) {
			weiboBinder.removeListener(statusListener);
		}
		activity.unbindService(this);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

	@Override
	public void onClick(View v) {
		// Starts the account manager through the host activity, so the result for request code 1
		// goes to the activity's onActivityResult rather than this fragment. The bottom slide-in
		// animation replaces the default transition.
		if (v.getId() == R.id.btnBindWeibo) {
			Intent intent = new Intent(activity, WeiboManagerActivity.class);
			getActivity().startActivityForResult(intent, 1);
			activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		}
	}
}
