/*
 * Shared login controller. login stores the credentials and area and school ids, then starts a
 * LoginThread whose outcome comes back through onLoginResult and LoginHandler messages. The
 * info-completion dialog, the check-code request and the retry dialog all reach back into this
 * instance's handler and infoDialog fields. syncCollections replaces the running SchoolListLoader
 * when its parameters change, and mergeCollections reconciles a downloaded list with the local
 * CollectionDao rows under the instance lock.
 */
package com.gartetor.school;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.widget.AlertDialogBuilder;
import com.gartetor.ApiUrls;
import com.gartetor.R;
import com.gartetor.cache.ActionHistoryTable2;
import com.gartetor.cache.CollectionDao;
import com.gartetor.document.InfoConverter;
import com.gartetor.document.LoginResultInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.document.WebAppInfo;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.async.CallbackTask;
import com.gartetor.util.Logger;
import com.gartetor.util.ToastUtils;

import java.util.List;

/**
 * 1. 登陆动作管理 <br>
 * 2. 登陆状态管理
 */
public class LoginManager implements DialogInterface.OnDismissListener{

	private static LoginManager instance;

	private LoginManager() {}

	/**
	 * Lazily creates the instance; synchronized so two first callers cannot each build one.
	 */
	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/** 登录成功后需要刷新界面的监听器的集合 */
	LoginListenerSet listeners = new LoginListenerSet();
	/** 登录信息发送相关线程 */
	private Thread loginThread;
	/** 登录过程状态更新 */
	Handler handler = new LoginHandler(this);
	
	final String tag = LoginManager.class.getSimpleName();
	
	String userName;
	String password;
	int areaId, schoolId;

	Context context;
	
	public void addListener(LoginListener listener) {
		listeners.addListener(listener);
	}

	public void removeListener(LoginListener listener) {
		listeners.removeListener(listener);
	}
	
	public void notifyListeners() {
		listeners.clearListeners();
	}

	/**
	 * A null area or school ends the attempt with a LOGIN_FAILED message carrying the login_error
	 * text. Otherwise the fields and area URLs are updated before the thread check, so a call made
	 * while a LoginThread is alive changes them but starts no new thread.
	 */
	public void login(String zlUser, String zlPassword, SchoolInfo schoolInfo, AreaInfo areaInfo, Context context) {
		this.context = context;
		if(null==areaInfo || null==schoolInfo){
			String errorMsg = this.context.getString(R.string.login_error);
			handler.obtainMessage(LoginHandler.LOGIN_FAILED, errorMsg).sendToTarget();
			return;
		}
		areaId = areaInfo.getId();
		schoolId = schoolInfo.getId();

		this.userName = zlUser;
		this.password = zlPassword;
		ApiUrls.applyAreaInfo(areaInfo);
		
		if (loginThread == null || !loginThread.isAlive()) {
			Logger.debug(tag, "try logining");
			loginThread = new LoginThread(this,context);
			loginThread.start();
		}
	}
	
	private SchoolListLoader activeTask;

	/**
	 * A new loader starts when none exists, the last one has finished, or the page size or keyword
	 * differs; the previous loader is only flagged as cancelled, not waited for.
	 */
	public void syncCollections(int type, int count, String description, Context context) {
		if(activeTask==null || !activeTask.isAlive()
				|| activeTask.getPageSize()!=count
				|| ! activeTask.getKeyword().equals(description)){
			if(activeTask!=null){
				activeTask.setCancelled(true);
			}
			activeTask = new SchoolListLoader(this, type, count, description, context);
			activeTask.start();
		}
	}
	
	
	
	// 同步: 全局过程互斥
	synchronized boolean mergeCollections(int device, String description, List<WebAppInfo> newCollections, 
			Context context){
		CollectionDao dao = CollectionDao.getInstance(context);
		List<RssCollectionsInfo> currCollections;
		// The literal description "guest" selects the guest query; any other description is used
		// as a school key. Both queries ask for types 0 and 10.
		boolean isGuest = description.equals("guest");
		if(isGuest){
			currCollections = dao.getGuestCollectionsByTypes(
					new int[]{0, 10}, device);
		}else{
			currCollections = dao.getCollectionsByTypesForSchool(
					new int[]{0, 10}, device, description);
		}
		
		boolean changed = false;
		// 先遍历并删除本地多余collection, 之后批量添加collection
		for(int i=0;i<currCollections.size();i++){
			RssCollectionsInfo collection = currCollections.get(i);
			boolean found = false;
			for(int k=0;k<newCollections.size();k++){
				WebAppInfo webApp = newCollections.get(k);
				if(collection.getTitle().equals(webApp.getTitle())){
					// 本地记录匹配的collection
					if(!webApp.equals(InfoConverter.toWebAppInfo(collection, context))){
						RssCollectionsInfo converted = InfoConverter.toRssCollectionsInfo(webApp);
						converted.setType(collection.getType());
						converted.setReadCount(device);
						converted.setDescription(description);
						dao.updateCollection(collection, converted);
						changed = true;
					}
					newCollections.remove(k--);
					
					found = true;
					break;
				}
			}
			if(!found){
				// 远端没有匹配元素, 删除本地collection
				if(isGuest){
					// Unmatched guest rows are handled only when their download count is exactly
					// 1; other guest rows stay untouched.
					if(collection.getDownloadCount() == 1) {
						// A matching action-history entry with source 1 keeps the row, yet changed
						// is still set to true.
						if (!saveRecord(context, collection.getTitle(), null, description, 1, 0))
						{
							dao.deleteCollection(collection.getTitle(), device, description);
						}
						changed = true;
					}
				}else{
					if (!saveRecord(context, collection.getTitle(), null, description, 1, 0))
					{
						dao.deleteCollection(collection.getTitle(), device, description);
					}
					changed = true;
				}
				
			}
		}

		// 逐条添加远程collection
		if(newCollections.size()>0){
			// Order values start at minus the number of remaining items and rise by one only for
			// single-column items, e.g. three items with columns 1, 2, 1 get types -3, the
			// converted type, and -2.
			int oi = -newCollections.size();
			for(WebAppInfo webApp : newCollections){
				// Any remote entry that already has an action-history entry with source 2 is not
				// inserted.
				if (saveRecord(context, webApp.getTitle(), null, description, 2, 0))
				{
					continue;
				}
								
				RssCollectionsInfo collection = InfoConverter.toRssCollectionsInfo(webApp);
				collection.setDescription(description);
				collection.setReadCount(device);
				
				int displayOrder = oi;
				if(webApp.getColumns() == 1){
					collection.setType(displayOrder);
					oi++;
				}
				dao.insertCollection(collection);
			}
			// Empties the caller's list; changed becomes true even if every entry was skipped.
			newCollections.clear();
			
			changed = true;
		}
		return changed;
	}
	
	/**
	 * Writes nothing: only asks ActionHistoryTable2 whether an entry with these fields exists.
	 */
	private boolean saveRecord(Context ctx, String itemTitle, String shortTitle, String requirement, int
		collectionSource, int flag)
	{
		return ActionHistoryTable2.getInstance(ctx.getApplicationContext()).exists(itemTitle, shortTitle, requirement, collectionSource, flag);
	}
	
	/**
	 * The manager becomes the dismiss listener, so any dismissal of the dialog calls
	 * listeners.onCancel(0). The dialog is kept in infoDialog for RetryClickListener.
	 */
	public void showInfoDialog(LoginResultInfo info,final Context context){
		infoDialog = createInfoDialog(context,info,new InfoDialogCallback(this,context,info));
		infoDialog.setOnDismissListener(this);
		infoDialog.show();
	}
	
	Dialog infoDialog;
	Button sendCodeButton;
	TextView sendedTextView;
	
	
	
	
	/**
	 * Result code 1 saves the credentials and ids with the returned login time and school name,
	 * switches to logged-in mode, clears school and name, makes the profile fields editable and
	 * starts a fresh LoginThread without the alive check used in login. Any other code shows a
	 * toast through the handler, using the user-number text unless it is the literal "error",
	 * which becomes a fixed retry prompt.
	 */
	void onLoginResult(int errCode, LoginResultInfo result, Context context) {
		switch (result.getResultCode()) {
			case 1:
				UserPrefs.saveUserInfo(context, userName, password, areaId, schoolId, result.getLoginTime(), result.getSchoolName());
				UserPrefs.setMode(context, UserPrefs.MODE_LOGGED_IN);
				UserPrefs.setSchool(context, "");
				UserPrefs.setName(context, "");
				UserPrefs.setSchoolEditable(context, true);
				UserPrefs.setEmailEditable(context, true);
				UserPrefs.setNameEditable(context, true);
				UserPrefs.setPhoneEditable(context, true);
				loginThread = new LoginThread(this, context);
				loginThread.start();
				break;
				
			default:
				String errText = result.getUserNumber().equals("error")?"完善信息出错了，请您重试":result.getUserNumber();
				LoginPayload payload = new LoginPayload(this, errText, context);
				handler.obtainMessage(LoginHandler.TOAST_STATE, payload).sendToTarget();
				break;
				
		}
	}

	

	private Dialog createInfoDialog(final Context context,final LoginResultInfo result,final ActionCallback dialogCallback) {
		AlertDialogBuilder dialog = new AlertDialogBuilder(context);
		LayoutInflater inflater = dialog.getLayoutInflater();

		final View view = inflater.inflate(R.layout.info_complete, null);
		final EditText phoneEdit = (EditText) view.findViewById(R.id.info_phone);
		final EditText mailEdit = (EditText) view.findViewById(R.id.info_mail);
		final EditText checkCodeEdit = (EditText) view.findViewById(R.id.info_checkcode);
		sendCodeButton = (Button) view.findViewById(R.id.btnSendCheckCode);
		sendedTextView = (TextView) view.findViewById(R.id.tvSendedText);
		
		// A positive login-time value is written into the phone field and locks it; otherwise the
		// phone can be typed.
		if(result.getLoginTime()>0){
			phoneEdit.setText(result.getLoginTime()+"");
			phoneEdit.setEnabled(false);
			phoneEdit.setFocusable(false);
		}else{
			phoneEdit.setEnabled(true);
		}
		
		dialog.setCustomView(view);
		dialog.setCanceledOnTouchOutside(true);
		// Submit gets the phone, mail and code fields plus the builder; the send-code button gets
		// only the phone field.
		dialog.setPositiveButton(R.string.submit, new InfoSubmitListener(this, phoneEdit, mailEdit, checkCodeEdit, context, dialogCallback, dialog)).setNegativeButton(R.string.cancel, null);
		sendCodeButton.setOnClickListener(new SendCodeListener(this, phoneEdit, context, dialogCallback));
		return dialog;
	}

	/**
	 * An empty or null phone shows a toast and sends nothing.
	 */
	void sendCheckCode(Context context, String phone) {
		if(TextUtils.isEmpty(phone)){
			ToastUtils.showById(context, R.string.phone_cannot_empty);
			return;
		}
		
		CallbackTask task = new CallbackTask();
		task.setWorker(new CheckCodeSentListener(this, phone, context));
		task.execute();
	}

	/**
	 * Retry reshows the stored infoDialog, so showInfoDialog must have run first.
	 */
	final void showErrorDialog(Context context,String message) {
		new AlertDialogBuilder(context)
        .setMessage(message)
        .setPositiveButton(R.string.yes, null)
        .setNegativeButton(R.string.retry, new RetryClickListener(this))
        .show();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		this.listeners.onCancel(0);
	}
}
