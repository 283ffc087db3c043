package com.elnoren.bookshelf;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.bookshelf.dao.RecentSortOrder;
import com.elnoren.bookshelf.dao.ShelfUris;
import com.elnoren.bookshelf.imports.BookImportMenuPopup;
import com.elnoren.bookshelf.util.SearchKeywords;
import com.elnoren.bookshelf.util.ShelfFolders;
import com.elnoren.bookshelf.view.RecentViewGroup;
import com.elnoren.core.CoreApplication;
import com.gartetor.util.StringUtils;
import com.elnoren.core.widget.AlertDialogBuilder;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.ClassifyDao;
import com.elnoren.dao.RecentBookDao;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.elnoren.document.Classify;
import com.elnoren.download.book.BookDownloadProvider;
import com.elnoren.download.book.PathRequestRegistry;
import com.elnoren.download.book.BookDownloadListener;
import com.elnoren.download.book.index.BookProtocolLoader;
import com.elnoren.download.config.DownloadActions;
import com.elnoren.download.service.DownloadService;
import com.elnoren.http.HttpClientProvider;
import com.elnoren.pathserver.AsynPathRequest;
import com.elnoren.util.AppConstants;
import com.elnoren.util.BookCoverFiles;
import com.elnoren.util.BookFileIntents;
import com.gartetor.util.CommonUtils;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;
import com.gartetor.util.StatisticReporter;
import com.gartetor.widget.LoadingDialog;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 书架
 */
@Singleton
public class BookShelf extends BaseShelfActivity implements View.OnClickListener, BookActionListener,BookSearchHandler,Provider<BookSearchHandler>
{
	/**
	 * Request code for the ISBN capture screen; any returned intent is passed to startISBNLoading.
	 */
	public static final int CAPTURE_REQUEST_CODE = 0x000003df;

	/**
	 * Request code for the scan loading screen; a resultCode of 1 reloads the shelf and offers to
	 * keep scanning.
	 */
	public static final int CAPTURE_LOADING_CODE = 0x000003e1;

	/**
	 * Request code for login; on RESULT_OK the scan held in isbn is handled after all.
	 */
	public static final int LOGIN_REQUEST_CODE = 0x000003e0;

	public static final int LOADING_BORROWING_INFORMATION = 0x000001f4;

	public static final int LOADING_FROM_WEIXIN = 0x000003e9;

	/**
	 * On return from the reader the adapter is notified whatever the resultCode.
	 */
	private static final int BOOK_OPEN_REQUEST_CODE = 0x00000000;

	/**
	 * Layout styles; the current one is saved under "bookStyle" in onStop.
	 */
	private static final int STYLE_SHELF = 0x00000000;
	
	private static final int STYLE_LIST  = 0x00000001;
	
	/**
	 * Scanned codes containing this prefix or GEDE are handled without the login check in
	 * startISBNLoading.
	 */
	public static final String touchMachine = "BORROWMACHINE:";

	public static final String GEDE = "GEDE:";

	static final String TAG = BookShelf.class.getSimpleName();

	@Inject
    @Named("uniqueId")
	private String uniqueId;
	
	@Inject
	private HttpClientProvider httpClientProvider;
	
	@Inject
	private AsynPathRequest pathClient;
	
	/**
	 * ssid of the placeholder add-book entry that initAddBtn puts into both the book table and the
	 * shelf.
	 */
	public static String SSId = "1111";
	@Inject
	private BookDao bookDao;
	@Inject
	private ClassifyDao classifyDao;
	
	@Inject
	ShelfDao shelfDao;
	@Inject
	BookShelfAdapter booksAdapter;
	/**
	 * Owned here: updateBooksCursor closes the previous cursor before querying, and onDestroy
	 * closes the last one.
	 */
	private Cursor booksCursor;
	
	int bookStyle = STYLE_SHELF;
	
	LoadingDialog loadingDialog;
	
	BooksViewWrapper booksViewWrapper;
	
	@Inject
	private RecentBooksAdapter recentAdapter;

	@Inject
	RecentBookDao recentDao;
	
	private TextView tvNoRecentBook;
	
	private RecentViewGroup recentContainer;
	
	private View booksGridContainer;
	
	private View booksListContainer;

	/**
	 * Created in initBookShelf, which is why onSelectBook checks for null.
	 */
	Set<Book> seletedBooks;

	Button btnDel;

	View shelf_root;
	
	private Button btnBack;
	private TextView tvTitle;
	private ImageView btnDone;
	private ImageView btnAdd;
	private ImageView btnScan;
	private Button btnCance;
	private BookImportMenuPopup menuPopup;
	protected GestureDetector gestureDetector;//用于手势识别捕获
	
	
	GridView booksGridView;
	
	ListView booksListView;
	BookDownloadProvider bookDownloadprovider;
	@Inject
	private SharedPreferences preferences;	//共享配置
	/**
	 * When false, onCreate skips creating the placeholder add-book entry.
	 */
	protected boolean isInitAddBtn = true;	//是否初始化添加书按钮
	
	/**
	 * When set, deleteLocalBook keeps files whose path starts with it.
	 */
	private String extHomeFolderPath;
	
	private MenuPopupDismissListener menuPopupDismissListener;
	/**
	 * Forwards onResume and onPause to listeners added through addWindowListener.
	 */
	private WindowEventManager windowEventMgr = new WindowEventManager(this);

	/**
	 * uuid of the shown classify; null means books with no classify. Starting at "unknown" makes
	 * the first switchClassify(null) still reload, since null differs from "unknown".
	 */
	String classifyId = "unknown";
	
	private boolean startClassifyWithEdit = false;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookshelf);
		// Views must be looked up first, because initRecentShelf and initBookShelf use
		// booksGridView and the buttons.
		injectViews();
		loadingDialog = new LoadingDialog(this,R.style.customer_dialog);
		loadingDialog.setMessageRes(R.string.opening_book_please_wait);		
		if(isInitAddBtn){
			initAddBtn();
		}
		initRecentShelf();
		initBookShelf();		
		gestureDetector = new GestureDetector(this, new ShelfGestureListener(this, this));
		// Started as well as bound, so the download service is not tied only to the binding made
		// below.
		startService(new Intent(this, DownloadService.class));
		loginServiceConnection = new LoginServiceConnection(this);
		// The connection is kept so onDestroy can unbind it.
		BookShelfManager.getInstance().getAccountInfoProvider().bindLoginService(this, loginServiceConnection);
		
		((CoreApplication)getApplication()).registerService(DownloadService.class.getName());
		bookDownloadprovider = new BookDownloadProvider();
		// Unbound in onDestroy.
		bookDownloadprovider.bind(this);
	}
	
	/**
	 * A duration of zero or less keeps the duration set in the animation resource.
	 */
	private void viewAlphaIn(View view,int animationDuration)
	{
		Animation alphaIn = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.alpha_fade_in);
		alphaIn.setAnimationListener(new AlphaInAnimationListener(this,view));
		if(animationDuration > 0){
			alphaIn.setDuration(animationDuration);
		}
		view.startAnimation(alphaIn);
	}

	/**
	 * 用动画隐藏view
	 */
	final void viewAlphaOut(View view,int animationDuration)
	{
		Animation alphaOut = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.alpha_fade_out);
		alphaOut.setAnimationListener(new AlphaOutAnimationListener(this,view));
		if(animationDuration > 0){
			alphaOut.setDuration(animationDuration);
		}
		view.startAnimation(alphaOut);
	}

	/**
	 * 初始化添加图书
	 */
	private void initAddBtn(){
		// Runs when either the book row or the shelf row is missing; insertIfNotExist avoids a
		// duplicate book row and the shelf row is checked again on its own.
		if(!bookDao.exist(SSId)||!shelfDao.isExist(SSId)){
			Book book=new Book();
			book.ssid = SSId;
			book.bookType = -1;//添加图书的特殊标记
			book.pageNum = 0;
			book.startPage = 0;
			book.setCompleted(1);
			// The cursor sorts by orderBy descending, so -1 places this entry below any book with
			// a larger orderBy, which fits the last adapter position being made undraggable.
			book.orderBy = -1;//排在第一
			bookDao.insertIfNotExist(book);
			if(!shelfDao.isExist(SSId)){
				shelfDao.insertShelfAddBook(book);
			}
		}
	
	}

	/**
	 * True when getAllshelfbooks returns at least one book.
	 */
	protected boolean isBookShelfHasBook(){
		List<Book> books=shelfDao.getAllshelfbooks();
		boolean hasbook = true;
		if(books.size()>0){
			hasbook = true;
		}else{
			hasbook = false;
		}
		return hasbook;
	}
	
	/**
	 * Resets the count to zero and swaps the toolbar: add, scan and back are hidden while delete
	 * and cancel are shown; cancelEditState does the reverse.
	 */
	protected void setInEditState() {
		seletedBooks.clear();
		countSelectedNum(0);
		booksAdapter.setSelectedBooks(seletedBooks);
		booksAdapter.setEditMode(true);
		booksAdapter.notifyDataSetChanged();
		btnAdd.setVisibility(View.GONE);
		btnScan.setVisibility(View.GONE);
		btnDel.setVisibility(View.VISIBLE);
		btnBack.setVisibility(View.GONE);
		btnCance.setVisibility(View.VISIBLE);
	}
	
	
	private void initBookShelf()
	{
		// The caller can set the title; otherwise the default shelf title is used.
		String title = getIntent().getStringExtra("title");
		if (title == null){
			title = getString(R.string.my_bookshelf);
		}
		
		tvTitle.setText(title);

		booksViewWrapper =  new BooksViewWrapper(this);

		menuPopupDismissListener = new MenuPopupDismissListener(this);
		
		// Grid and list share one adapter and each is tagged with its own row layout id.
		booksGridView.setAdapter(booksAdapter);
		booksGridView.setTag(R.layout.book);
		booksGridView.setOnDragListener(new ShelfDragListener(this));
		
		booksListView.setAdapter(booksAdapter);
		booksListView.setTag(R.layout.book1);
		
		btnDone.setVisibility(View.GONE);
		btnScan.setVisibility(View.VISIBLE);
		btnAdd.setVisibility(View.VISIBLE);
		btnBack.setVisibility(View.VISIBLE);
		
		btnAdd.setOnClickListener(this);
		btnScan.setOnClickListener(this);
		btnDel.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnCance.setOnClickListener(this);
		
		// Must exist before switchClassify and before any selection callback.
		seletedBooks = new HashSet<Book>();
		
		// A classify in the intent wins over the one saved by onPause.
		String currentClassify = getIntent().getStringExtra("classify");
		if(currentClassify == null){
			currentClassify = preferences.getString("classify", null);
		}
		switchClassify(currentClassify);
		// Keeps the last adapter position fixed when dragging; with 5 items that is position 4.
		booksGridView.setUndragablePositions(new int[]{
			booksAdapter.getCount() - 1
		});
		
		setExtHomeFolderFile();
		// This shared client is closed in onDestroy and recreated by executePathRequest when
		// unavailable.
		httpClientProvider.create(this);  //在这里创建的httpClient对象共用
		
		// Both receivers registered here are unregistered in onDestroy.
		RDReceiver = new ResumeDownloadBroadcastReceiver(this);//注册下载接收器
		dlFilter = new IntentFilter();
		dlFilter.addAction("com.gartetor.bookshelf.BookShelf.ResumeDownloadBroadcastReceiver");//获取下载广播...
		registerReceiver(RDReceiver, dlFilter);
		
		coverReceiver = new CoverReceiver(this);
		coverFilter = new IntentFilter(DownloadActions.COVER_FINISHED_ACTION);
		registerReceiver(coverReceiver, coverFilter);
	}

	/**
	 * 初始化最近阅读部分
	 */
	private void initRecentShelf(){
		// The recent strip is inflated apart and set as the grid's header view.
		View recentShelf = create(R.layout.bookshelf_recent);
		this.booksGridView.setHeaderView(recentShelf);
		recentContainer = (RecentViewGroup) view(recentShelf, R.id.recentContainer);
		tvNoRecentBook = (TextView) view(recentShelf, R.id.tvNoRecentBook);
		recentContainer.setAdapter(recentAdapter);
	}
	
	private void setExtHomeFolderFile()
	{
	}

	@Override
	@SuppressLint("NewApi")
	protected void injectViews()
	{
		booksGridContainer = view(R.layout.bookshelf_grid);
		booksGridView =(GridView) view(R.id.bookshelf);
		
		// The list container is inflated detached, while the grid is looked up in the content
		// view.
		booksListContainer = create(R.layout.bookshelf_list);
		booksListView = (ListView) view(booksListContainer, R.id.booklist);
		

		btnAdd = (ImageView) view(R.id.ivAddBook);
		btnAdd.setImageResource(R.drawable.add_book_icon);
		btnScan = (ImageView) view(R.id.ivScan);
		btnScan.setImageResource(R.drawable.iv_scanner_press);
		
		btnDel = (Button) view(R.id.btnRight2);
		btnBack = (Button) view(R.id.btnBack);
		btnCance = (Button) view(R.id.btnLeft);
		btnDone = (ImageView) view(R.id.btnDone);
		tvTitle = (TextView) view(R.id.tvTitle);
		shelf_root = view(R.id.shelf_root);
		
		btnBack.setText(R.string.book_shelf_back_text);

	}

	@Override
	public void onClick(View v)
	{
		final int id = v.getId();
	
		if (id == R.id.btnBack)
		{
			finish();
		}
		else if (id == R.id.ivAddBook)
		{
			// Toggles the import menu: a new popup is built each time it is shown, and the
			// shelf_root overlay is made visible and faded in.
			if(menuPopup == null || !menuPopup.isShowing()){
				menuPopup = new BookImportMenuPopup(this);
				menuPopup.setOnDismissListener(menuPopupDismissListener);
				menuPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				shelf_root.setVisibility(View.VISIBLE);
				viewAlphaIn(shelf_root,0);
			}else{
				menuPopup.dismiss();
			}
		}
		else if (id == R.id.btnRight2)
		{
			onClickDelete();
		}
		else if (id == R.id.btnLeft)
		{
			cancelEditState();
		}

		else if (id == R.id.ivScan)
		{
			BookShelfManager.getInstance().getAccountInfoProvider().startIsbnCapture(this);
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Checked on its own, not as part of the chain below.
		if (requestCode == BOOK_OPEN_REQUEST_CODE) {
			booksAdapter.notifyDataSetChanged();
		}
		if (requestCode == CAPTURE_REQUEST_CODE && data != null){
			startISBNLoading(data);
		} else if (requestCode == CAPTURE_LOADING_CODE && resultCode == 1) {
			// reset rather than refresh is used after a book is added from a scan.
			updateBooksCursor(classifyId);
			booksViewWrapper.reset();
			showDialog();
		} else if (requestCode == LOGIN_REQUEST_CODE && 
				resultCode == RESULT_OK && isbn != null) {
			BookShelfManager.getInstance().getAccountInfoProvider().handleScanResult(this, isbn);
			isbn = null;
		}
	}
	private String isbn;
	/**
	 * Prefixed codes are handled at once. For other codes, a false result from ensureLoggedIn
	 * means the scan is handled at once and isbn cleared; a true result keeps isbn for the
	 * LOGIN_REQUEST_CODE branch of onActivityResult.
	 */
	protected void startISBNLoading(Intent data) {
		isbn = data.getStringExtra("CaptureIsbn");
		if (isbn != null) {
			StatisticReporter.scanBarcode(this);
			if (!isbn.contains(touchMachine)
					&& !isbn.contains(GEDE)) {
				if (!BookShelfManager.getInstance().getAccountInfoProvider().ensureLoggedIn(this, LOGIN_REQUEST_CODE)) {
					BookShelfManager.getInstance().getAccountInfoProvider().handleScanResult(this, isbn);
					isbn = null;
				}
			} else {
				BookShelfManager.getInstance().getAccountInfoProvider().handleScanResult(this, isbn);
				isbn = null;
			}
		}
 
	}
	private void showDialog() {
		// The negative button only closes the dialog; the positive one continues scanning through
		// ContinueScanListener.
		new AlertDialogBuilder(this)
		.setMessage(R.string.already_add_to_bookshelf)
		.setNegativeButton(R.string.goto_bookshelf, null)
		.setPositiveButton(R.string.continue_to_scan, new ContinueScanListener(this))
		.show();			
	}	

	

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Requeries the current classify when the activity is brought back with a new intent.
		updateBooksCursor(classifyId);
		booksViewWrapper.reset();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// The recent strip is rebuilt on every start.
		updateRecentBooks();
		Logger.debug("bookshelf onStart...");
	}
	
	@Override
	protected void onStop(){
		loadingDialog.dismiss();
		// commit writes synchronously before the activity stops.
		preferences.edit().putInt("bookStyle", bookStyle).commit();
		super.onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(booksCursor != null && !booksCursor.isClosed())
		{
			booksCursor.close();
		}
		
		httpClientProvider.close();	//关闭共用的httpClient
		bookDownloadprovider.unbind();
		unregisterReceiver(RDReceiver);
		unregisterReceiver(coverReceiver);
		//断开关于登陆的绑定服务
		if (loginServiceConnection != null){
			BookShelfManager.getInstance().getAccountInfoProvider().unbindLoginService(this, loginServiceConnection);
			loginServiceConnection = null;
		}
		
	}
	
	final void updateOrder()
	{
		// The reorder runs on its own thread, off the UI thread.
		new OrderUpdateThread(this).start();//在新线程中更新排序
	}

	@Override
	protected void onResume(){
		super.onResume();
		
		windowEventMgr.dispatchResume();

		// Requeries on every resume so shelf changes made on other screens are shown.
		updateBooksCursor(classifyId);//更新booksCursor
		booksViewWrapper.refresh();
	}
	
	/**
	 * 更新最近阅读
	 */
	public void updateRecentBooks() {
		// At most 4 books; an empty result shows the no-recent-book text.
		List<Book> recentBooks = recentDao.getRecentBooks(4, RecentSortOrder.DEFAULT);
		recentAdapter.setBooks(recentBooks);
		if (recentBooks.size() == 0) {
			tvNoRecentBook.setVisibility(View.VISIBLE);
		} else {
			tvNoRecentBook.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	protected void onPause(){
		super.onPause();
		windowEventMgr.dispatchPause();
		
		SharedPreferences.Editor edit = preferences.edit();
		// A null classify removes the key, so a later getString returns null and the unclassified
		// books are shown.
		if(classifyId != null)
			edit.putString("classify", classifyId);
		else
			edit.remove("classify");
		edit.commit();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// The gesture detector sees every event first; an event it consumes never reaches child
		// views.
		if (gestureDetector.onTouchEvent(ev))
		{
			return true;
		}
		else
		{
			return super.dispatchTouchEvent(ev);	//继续传递手势
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Back first leaves edit mode and only closes the activity when not editing.
		if (cancelEditState()){
			return;
		}
		else{
			super.onBackPressed();
		}
	}

	/**
	 * Returns true only when edit mode was on; the selection is not cleared here but by
	 * setInEditState on the next entry.
	 */
	public boolean cancelEditState() {
		boolean flag = false;
		if (booksAdapter.isEditMode()){
			booksAdapter.setEditMode(false);
			booksAdapter.notifyDataSetChanged();
			btnAdd.setVisibility(View.VISIBLE);
			btnScan.setVisibility(View.VISIBLE);
			btnCance.setVisibility(View.GONE);
			btnDel.setVisibility(View.GONE);
			btnBack.setVisibility(View.VISIBLE);

			flag = true;
		}
		return flag;
	}
	
	public void switchClassify(String currentClassify)
	{
		switchClassify(currentClassify, null);
	}

	/**
	 * Reloads only when the requested id differs from classifyId: "a" to "a" and null to null do
	 * nothing, "a" to null reloads. An id with no stored classify maps to null, which shows
	 * unclassified books.
	 */
	public void switchClassify(String currentClassify, Set<Book> books)
	{
		Classify classify = null;
		if(currentClassify != null)
		{
			classify = classifyDao.get(currentClassify);			
		}

		if((classifyId != null || currentClassify != null) && (classifyId == null || !classifyId.equals(currentClassify)))
		{
			classifyId = classify != null ? classify.uuid : null;

			updateBooksCursor(classifyId);
			booksAdapter.setSelectedBooks(books);
			booksViewWrapper.refresh();
		}
	}

	@Override
	public void onSelectBook(Book book, boolean isSelectd)
	{
		if (seletedBooks != null)
		{
			if (isSelectd)
			{
				// Being a set, the same book picked twice is counted once.
				seletedBooks.add(book);
			}
			else
			{
				seletedBooks.remove(book);
			}

			countSelectedNum(seletedBooks.size());
		}
	}

	protected void countSelectedNum(int selectedNum){
		// Posted to btnDel's queue so the count update runs on the UI thread.
		btnDel.post(new SelectedNumRunnable(this,selectedNum));
	}
	
	protected void AllBooksDelete(){
		
	}
	
	@Override
	public void onReadBook(String bookId, BookView bookView){
		// When canOpenBook is false, taps to read are ignored.
		if(canOpenBook)
		{
			Book book = bookView.getBook();
			final Intent intent = getOpenIntent(book);
			if(intent != null)
			{
				loadingDialog.show();
				// The loading dialog is shown first; OpenBookDelayRunnable is posted to run after
				// 1000 ms.
				getWindow().getDecorView().postDelayed(new OpenBookDelayRunnable(this), 1000);
				
				String userName = getUsername();
				// Account extras are added only for a user who is signed in and not a guest, as
				// decided by getUsername.
				if (userName != null){
					intent.putExtra("extra_user_name", userName);
					intent.putExtra("extra_cloud_svr",  "http://cloud.example/reader" );
				}
				startActivityForResult(intent, BOOK_OPEN_REQUEST_CODE);
				StatisticReporter.readBookLocal(this,
						HttpUtils.toQueryString(book.toNameValuePairs()));
			} else {
				showBookFileNotExistDlg(book);
			}
			
		}
	}
	
	/**
	 * 获得书本打开意图
	 * @param book
	 * @return
	 */
	private Intent getOpenIntent(Book book){
		Intent intent = BookFileIntents.createOpenIntent(true,this, book);
		if (intent == null) {
			File file = ShelfFolders.getPrimaryFolder();
			file = new File(file, AppConstants.BOOK_FOLDER_NAME);
			if (!file.equals(AppConstants.BOOK_ROOT_DIR)) {
				intent = BookFileIntents.createOpenIntent(file, true, this, book);
			}
			if (intent == null) {
				file = ShelfFolders.getSecondaryFolder();
				file =new File(file, AppConstants.BOOK_FOLDER_NAME);
				if (!file.equals(AppConstants.BOOK_ROOT_DIR)) {
					intent = BookFileIntents.createOpenIntent(file, true, this, book);
				}
			}
			if (intent != null) {
				intent.putExtra("homeFolder", file.getPath());
			}
		}
		return intent;		
	}
	/**
	 * 获取有效用户名
	 * @return
	 */
	private String getUsername(){
		String userName = BookShelfManager.getInstance().getAccountInfoProvider().getUsername(this);
		if(StringUtils.isEmpty(userName) || userName.equals("guest")){
			userName = null;
		} else {
			try {
				userName = URLEncoder.encode(userName, "utf-8");
				userName = userName.replace("+", "%20");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			userName = BookShelfManager.getInstance().getAccountInfoProvider().getSchoolId(this) + "_" + userName;
		}
		return userName;
	}
	/**
	 * 提示是否删除本地不存在的书
	 * @param book
	 */
	private void showBookFileNotExistDlg(Book book){
		new AlertDialogBuilder(this)
				.setMessage(R.string.book_not_exist_sure_to_delte)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.delete,
						new MissingBookDeleteListener(this, book))
				.show();
	}
	
	/**
	 * Registered in initBookShelf and unregistered in onDestroy.
	 */
	private ResumeDownloadBroadcastReceiver RDReceiver = null; //声明接收下载接口实现对象
	private CoverReceiver coverReceiver = null;
	private IntentFilter dlFilter;//下载广播IntentFilter
	private IntentFilter coverFilter;//封面下载广播IntentFilter
	private boolean canOpenBook = true;
	private LoginServiceConnection loginServiceConnection;
	
	@Override
	public void onReusmeDL(String bookId, BookView bookView){
		Log.e(TAG, "onReusmeDL bookid:"+bookId);
		Book book = bookView.getBook();

		if(book.bookProtocol == null)
		{
			BookProtocolLoader loader = BookProtocolLoader.open(AppConstants.BOOK_ROOT_DIR,book.ssid,true);
			if(loader != null)
			{
				book.bookProtocol = loader.getTitle();
				if(book.bookProtocol != null)
				{
					if (shelfDao.updateBookProtocol(bookId, book.bookProtocol)) {
						deleteTempFile(book);
					}
				}
				else
				{
					return;
				}
			}
		}
		
		if(book.getBookProtocol() != null && !book.getBookProtocol().startsWith("book://"))
		{
			onReusmeDLOPDS(book, bookView);
			return ;
		}
		
		String userName = BookShelfManager.getInstance().getAccountInfoProvider().getUsername(this);
		// The path server receives "unRegister" for guests and "<schoolId>_<name>" for signed-in
		// users, without URL encoding.
		if(StringUtils.isEmpty(userName) || userName.equals("guest")){
			userName = "unRegister";	//未注册用户
		} else {
			userName = BookShelfManager.getInstance().getAccountInfoProvider().getSchoolId(this)+ "_" + userName;
		}
	
		pathClient.setUserName(userName);
		pathClient.setUniqueId(uniqueId);
		pathClient.setClient(httpClientProvider);
		
		PathLoadTask task = new PathLoadTask(this);
		task.setContext(this).setPathClient(pathClient).setAlert(false);

		task.setBookView(bookView);	//设置下载进度条
		
		task.setCallback(new PathRequestCallback(this, task, book));
		
		bookView.setProgressColor(false);
		
		// Completed flag 2 is the cancelled mark set by onCancelDL; resuming sets it back to 0 in
		// both the database and the object.
		if(bookView.getBook().completed == 2){
			shelfDao.updateCompletedFlag(bookId, 0);
			bookView.getBook().completed = 0;
		}

		if(book.getBookProtocol() != null){
			executePathRequest(task, book.getBookProtocol());	//执行网络请求
			// The task is registered under the book's ssid after it is started.
			PathRequestRegistry.registerPathServer(String.valueOf(book.ssid), task);
		} else {
			task.onException(0, null, null);
		}
	}
		
	/**
	 * 执行PathExpired
	 * @param task
	 * @param book
	 */
	final void executePathExpired(PathLoadTask task, Book book) {
		executePathRequest(task, book.getBookProtocol());
	}

	/**
	 *执行请求
	 */
	final void executePathRequest(PathLoadTask task, String arg) {
		if (!httpClientProvider.isAvailable()) {
			httpClientProvider.create(this);
			httpClientProvider.open();
		}
		task.execute(arg);
	}

	@Override
	public void onCancelDL(String bookId, BookView bookView){
		Log.e("bookview", "onCancelDL");
		Book book = bookView.getBook();
		bookDownloadprovider.cancelDownload(String.valueOf(bookId));

		// Stores 2 as the cancelled mark, which the resume paths later clear.
		shelfDao.updateCompletedFlag(bookId, 2);
		book.completed = 2;
		
		bookView.setProgressColor(true);
	}
	
	@Override
	public void onNoCover(Book book){
		File coverFile = BookCoverFiles.getCoverFile(book);
		// Downloads only when the cover file is missing and the book has a cover URL.
		if(!coverFile.exists()){
			if(!TextUtils.isEmpty(book.cover)){
				bookDownloadprovider.downloadFile(this, book.ssid, book.cover, coverFile.getAbsolutePath());
			}
		}
	}
	
	final void deleteLocalBook(Book book) {
		File file = BookFileIntents.getBookFile(book);
		if(!isLocalLibraryBook(file.getAbsolutePath())){
			// 删除文件			
			if (file.exists()) {
				// With no bookPath the whole parent directory of the file is deleted, otherwise
				// only the file itself.
				if(StringUtils.isEmpty(book.bookPath)){
					CommonUtils.deleteRecursively(file.getParentFile().getAbsolutePath());
				}else{
					CommonUtils.deleteRecursively(file.getAbsolutePath());
				}
			}			
		}	
		// Download temp files are removed even when the book file is kept.
		deleteTempFile(book);
	}
	
	private boolean isLocalLibraryBook(String localPath){
		return extHomeFolderPath != null && localPath.startsWith(extHomeFolderPath);
	}
	private void deleteTempFile(Book book){
		// Removes dl.temp and dl.index from the book's download folder and the .temp file beside
		// the book; File.delete returns false for a missing file instead of throwing.
		File downloadTempFile = new File(AppConstants.BOOK_ROOT_DIR,String.valueOf(book.ssid));
		File dlTempFile = new File(downloadTempFile,"dl.temp");
		File dlIndexFile = new File(downloadTempFile,"dl.index");
		File bookTempFile = new File(BookFileIntents.getBookFile(book).getAbsolutePath()+".temp");
		
		dlTempFile.delete();
		dlIndexFile.delete();
		bookTempFile.delete();
	}
	@Override
	public BookSearchHandler get() {
		return this;
	}
	@Override
	public void doAction(SearchCallback searchCallback,String keyword) {
		// An empty keyword after normalizing gives null and leaves the current list as it is; the
		// searching flag is cleared either way.
		booksCursor = getLikeBooksCursor(keyword);
		if (booksCursor != null){
			// "unknown" matches no real id, so the next switchClassify call always reloads, even
			// for null.
			classifyId = "unknown";
			booksAdapter.setCursor(booksCursor);
			booksViewWrapper.reset();
		}
		searchCallback.setSearching(false);
		
	}
	/**
	 * 下载opds类型
	 */
	private void onReusmeDLOPDS(Book book, BookView bookView) {
		Log.e("bookview", "onReusmeDLOPDS");
		// Makes sure the shared client is open before the download starts.
		if (!httpClientProvider.isAvailable()) {
			httpClientProvider.create(this);
			httpClientProvider.open();
		}

		try {
			BookShelfManager.getInstance().getAccountInfoProvider().applyOpdsLoginInfo(this, book.bookProtocol);
			book.pdzUrl=book.bookProtocol;
			bookDownloadprovider.startBookDownload(book, shelfDao,
					new BookDownloadListener(this, book, shelfDao));
			File coverFile = BookCoverFiles.getCoverFile(book);
			if (!coverFile.exists()) {
				if (!TextUtils.isEmpty(book.cover)) {
					bookDownloadprovider.downloadFile(this, book.ssid, book.cover,
							coverFile.getAbsolutePath());
				}
			}
		} catch (Exception e) {
			// On any failure the trace is printed and the progress colour and completed flag are
			// still reset below.
			e.printStackTrace();
		}
		bookView.setProgressColor(false);
		
		if(bookView.getBook().completed == 2){
			shelfDao.updateCompletedFlag(book.getSsid(), 0);
			bookView.getBook().completed = 0;
		}
	}
	
	@Override
	public void addWindowListener(WindowEventListener listener)
	{
		windowEventMgr.addWindowListener(listener);
	}

	@Override
	public void removeWindowListener(WindowEventListener listener)
	{
		windowEventMgr.removeWindowListener(listener);
	}
	private Set<Book> getSelectedBooks()
	{
		return seletedBooks;
	}
	protected void onClickDelete() {

		// Copied so that later selection changes do not alter the set the dialog acts on; an empty
		// selection shows no dialog.
		Set<Book> selected = new HashSet<Book>(getSelectedBooks());
		if(!selected.isEmpty()){
			LayoutInflater inflater = LayoutInflater.from(this);
			View contentView = inflater.inflate(R.layout.book_delete_alert,null);
			TextView tvDeleteBookName = (TextView) contentView.findViewById(R.id.tvDeleteBookName);
			tvDeleteBookName.setText(R.string.del_books__tip);
			CheckBox cbWithDeleteLocalBook = (CheckBox) contentView.findViewById(R.id.cbWithDeleteLocalBook);
			new AlertDialog.Builder(this)
				.setTitle(R.string.warning)
				.setView(contentView)
				.setPositiveButton(R.string.yes, new DeleteConfirmListener(this, selected, cbWithDeleteLocalBook))
				.setNegativeButton(R.string.no, new DeleteCancelListener(this)).create().show();
		}
	}
	/**
	 * 通过keyword 模糊查询书籍
	 * @param keyword
	 * @return
	 */
	private Cursor getLikeBooksCursor(String keyword){
		// A keyword "java" becomes the pattern "%java%", matched against the title with the most
		// recently updated first.
		keyword = SearchKeywords.normalize(keyword);
		if (!StringUtils.isEmpty(keyword)) {
			return getContentResolver().query(ShelfUris.SHELF_BOOKS_URI,
					null, "title like ?",
					new String[] { "%" + keyword + "%" },
					"t_shelf.updateTime desc");
		} else {
			return null;
		}
	}
	
	final void updateBooksCursor(String classifyId)
	{
		// Old cursor closed first so it is not left open once replaced.
		if(booksCursor != null && !booksCursor.isClosed())
		{
			booksCursor.close();
		}
		
		booksCursor = null;
		if (classifyId != null)
		{
			booksCursor = getContentResolver().query(
					ShelfUris.SHELF_BOOKS_URI,
					null,
					"classify=?",
					new String[] { classifyId },
					"t_shelf.orderBy desc,t_shelf.updateTime desc");
		}
		else
		{
			booksCursor = getContentResolver().query(
					ShelfUris.SHELF_BOOKS_URI,
					null,
					"classify is null",
					null,
					"t_shelf.orderBy desc,t_shelf.updateTime desc");
		}
		booksAdapter.setCursor(booksCursor);
		// With an empty cursor the count is 0 and the marked position is -1.
		booksGridView.setUndragablePositions(new int[]{
			booksAdapter.getCount() - 1
		});
	}
	
	@Override
	public void finish()
	{
		// The transition is set right after finish so it applies to this close.
		super.finish();
		finishWithAnim();
	}
	
	protected void finishWithAnim(){
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onAddBook() {
		// Same toggle as the add button in onClick.
		if(menuPopup == null || !menuPopup.isShowing()){
			menuPopup = new BookImportMenuPopup(this);
			menuPopup.setOnDismissListener(menuPopupDismissListener);
			menuPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			shelf_root.setVisibility(View.VISIBLE);
			viewAlphaIn(shelf_root,0);
		}else{
			menuPopup.dismiss();
		}
	}

	@Override
	public void onEditBook() {
		setInEditState();
	}
	
	
}
