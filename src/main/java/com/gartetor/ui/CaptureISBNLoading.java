/*
 * Turns a scanned code from the "CaptureIsbn" intent extra into a book on the user's shelf,
 * showing a loading screen while it works. onCreate stores the code, prepares the per-user scan
 * table and binds the download provider, then startLoading leads to loadInBackground. Codes
 * carrying a "GEDE:" marker become a signed online URL, and "BORROWMACHINE:" codes are decoded by
 * Security. Both then go through addBookToShelf, which parses the search result, follows redirects
 * and posts a Book to the handler for download. Any other code is validated and searched in the
 * user's school domain. The first hit goes to a CaptureISBNSearchThread.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.gartetor.util.StringUtils;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.elnoren.download.book.BookDownloadProvider;
import com.elnoren.pathserver.LoadingActivity;
import com.elnoren.util.AppConstants;
import com.elnoren.util.BookCoverFiles;
import com.elnoren.util.ImageDownloader;
import com.elnoren.util.Security;
import com.gartetor.bookstore.db.LoginInfoDao;
import com.gartetor.bookstore.document.OpdsLoginInfo;
import com.gartetor.cache.ScannedRecordTable;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ui.ScholarshipSearcher;
import com.gartetor.school.UserPrefs;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.util.CryptoUtils;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;
import com.gartetor.util.ServerResponseParser;
import com.gartetor.util.StatisticReporter;
import com.gartetor.util.StringValidator;
import com.google.inject.Inject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CaptureISBNLoading extends LoadingActivity {

    /**
     * Holds the raw scanned text at first; loadInBackground overwrites it with the part after a
     * marker or with the validated ID.
     */
    private String isbn; // 书本的ISBN号码
    /**
     * Set by onBackPressed and onStop; addBookToShelf checks it only once, on entry.
     */
    private boolean cancelled = false; // 当前activity是否取消

    /**
     * Filled in place by ServerResponseParser.parseSearchResult; startBookDownload reads its cover
     * URL again later, so it must still hold that parsed result when the download starts.
     */
    private SearchResultInfo searchResult; // 下载的书本信息
    /**
     * Per-user instance, keyed by the username read in onCreate.
     */
    ScannedRecordTable searchDownloader;
    private LoginInfoDao bookstoreDao;
    private BookDownloadProvider bookDownloader;
    /**
     * Created on the first startBookDownload call and reused afterwards; onDestroy detaches it by
     * its book's ssid.
     */
    private CaptureISBNDownloadListener downloadListener;

    private ScholarshipSearcher scholarshipSearcher;
    /**
     * Carries results from the background load back through CaptureISBNHandler: 0 for no result, 1
     * for no network, 3 and 5 with a text, 4 with a Book to download.
     */
    private Handler messageHandler = new CaptureISBNHandler(this);

    /**
     * Injected; used to check whether a book key is already on the shelf and handed to the
     * download provider.
     */
    @Inject
    public ShelfDao shelfDao;

    /**
     * Fetched lazily the first time a code without a marker is loaded.
     */
    private SchoolDao schoolDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        isbn = intent.getStringExtra("CaptureIsbn");

        // 初始化变量
        searchResult = new SearchResultInfo();
        String uid = UserPrefs.getUsername(getApplicationContext());
        searchDownloader = ScannedRecordTable.getInstance(getApplicationContext(), uid);
        // Bound here so the provider can become ready early; downloadBook and startBookDownload
        // bind again if it is not ready.
        bookDownloader = new BookDownloadProvider();
        bookDownloader.bind(this);

        // Called last, after searchResult and bookDownloader exist, because the loading path uses
        // both.
        startLoading();
    }

    /**
     * Only addBookToShelf can yield RESULT_FIRST_USER. Every search path ends in RESULT_CANCELED,
     * even after a search thread was started.
     */
    @Override
    protected int loadInBackground(Intent data) {
        // 添加图书
        if (isbn.contains("GEDE:")) {
            int idx = isbn.indexOf("GEDE:");
            if (idx > -1) {
                // Skips the five characters of the marker, e.g. "xGEDE:abc" leaves "abc".
                isbn = isbn.substring(idx + 5);
                String onlineSearchUrl = buildOnlineUrl(isbn);
                if (StringUtils.isEmpty(onlineSearchUrl)) {
                    return RESULT_CANCELED;
                } else {
                    return addBookToShelf(onlineSearchUrl);
                }
            }
        } else if (isbn.contains("BORROWMACHINE:")) {
            int idx = isbn.indexOf("BORROWMACHINE:");
            if (idx > -1) {
                // substring keeps the marker and replace then strips it, e.g.
                // "pBORROWMACHINE:data" becomes "data"; the decoded text is used as the search
                // URL.
                isbn = isbn.substring(idx);
                Security security = new Security();
                return addBookToShelf(security.Decode(isbn.replace("BORROWMACHINE:", ""), "BORROW_MACHINE_KEY", 0));
            }
        }

        int schoolId = UserPrefs.getSchoolId(this);
        // -1 means no school is stored, so there is no domain to search in.
        if (schoolId == -1) {
            return RESULT_CANCELED;
        }
        if (schoolDao == null) {
            schoolDao = SchoolDao.getInstance(getApplicationContext());
        }
        // Null means no valid ID could be found in the text, which is reported through message 5.
        isbn = StringValidator.findIdCard(isbn);
        if (isbn == null) {
            messageHandler.obtainMessage(5, "ISBN不合法").sendToTarget();
            return RESULT_CANCELED;
        }
        String domain = null;
        // domain stays null when the school is not in the database; a known school with no domain
        // gets an empty string.
        SchoolInfo schoolInfo = schoolDao.getSchool(schoolId);
        if (schoolInfo != null) {
            domain = schoolInfo.getDomain();
            if (domain == null) {
                domain = "";
            }
        }
        scholarshipSearcher = new ScholarshipSearcher(this);
        List<SearchResultInfo> searchResults = null;
        // On an exception, message 0 is sent and searchResults stays null, so nothing more is sent
        // below. An empty list also sends message 0, and only the first result is used.
        try {
            searchResults = scholarshipSearcher.search(isbn, domain);
        } catch (Exception e) {
            e.printStackTrace();
            messageHandler.obtainMessage(0).sendToTarget();
        }
        if (searchResults != null && searchResults.size() > 0) {
            startSearchThread(searchResults.get(0));
        } else if (searchResults != null) {
            messageHandler.obtainMessage(0).sendToTarget();
        }
        return RESULT_CANCELED;
    }

    /**
     * URL-decodes the input and takes the ID between the last '/' and the first ".h". For
     * "h/p/123.html" that gives "123". It then DES-encrypts "ID&timestamp" and appends it as a key
     * parameter. Any failure returns an empty string.
     */
    private String buildOnlineUrl(String onlineSearchUrl) {
        try {
            onlineSearchUrl = URLDecoder.decode(onlineSearchUrl, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The decoded input is joined after this prefix as it stands.
        String apiPrefix = "http://";
        int start = onlineSearchUrl.lastIndexOf("/") + 1;
        int end = onlineSearchUrl.indexOf(".h");
        String id = "";
        if (start > -1 && end > start) {
            id = onlineSearchUrl.substring(start, end);
        }
        if (StringUtils.isEmpty(id)) {
            return "";
        }
        // The current time makes the encrypted key differ on each call.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        if (StringUtils.isEmpty(timeStamp)) {
            return "";
        }
        String key = "YOUR_DES_KEY";
        String secretOfContent = null;
        try {
            secretOfContent = CryptoUtils.encryptDes(id + "&" + timeStamp, key);
            if (!StringUtils.isEmpty(secretOfContent)) {
                secretOfContent = URLEncoder.encode(secretOfContent, "utf-8");
                // A URL that already has "m=" or "c=" is taken to have a query, so the key is
                // joined with '&', e.g. "a/12.htm?m=x&key=..."; otherwise '?' starts one.
                if (onlineSearchUrl.contains("m=") || onlineSearchUrl.contains("c=")) {
                    return apiPrefix + onlineSearchUrl + "&key=" + secretOfContent;
                } else {
                    return apiPrefix + onlineSearchUrl + "?key=" + secretOfContent;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns RESULT_FIRST_USER when the book is already on the shelf or its download was handed
     * off. Cancellation, an empty URL, no network, a parse result of zero or a missing ssid all
     * return RESULT_CANCELED.
     */
    private int addBookToShelf(String onlineSearchUrl) {

        if (cancelled || StringUtils.isEmpty(onlineSearchUrl)) {
            return RESULT_CANCELED;
        }

        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            messageHandler.obtainMessage(1).sendToTarget();
            return RESULT_CANCELED;
        }

        // 解析搜索网址
        int parseError = ServerResponseParser.parseSearchResult(onlineSearchUrl, searchResult);

        // Here a non-zero parse result leads to adding the book; zero reports searchResult's
        // message, or message 0 when that is empty.
        if (parseError != 0) {
            searchResult.setBookUrl(resolveRedirect(searchResult.getBookUrl()));// 处理重定向
            // The hash of the cover and book URLs is the shelf key; a match returns without
            // starting another download.
            int thumbHashCode = ImageDownloader.hashOf(searchResult.getCoverUrl(), searchResult.getBookUrl());
            boolean taskRunning = shelfDao.isExist(String.valueOf(thumbHashCode));
            if (!taskRunning) {
                // Uses the server's ssid when given, otherwise a key derived from the book URL.
                String genKey = (StringUtils.isEmpty(searchResult.getSsid()) ? ImageDownloader.keyOf(searchResult.getBookUrl()) : searchResult.getSsid());

                Book book = new Book();
                book.book_source = 3;
                book.setSsid(genKey);
                book.title = searchResult.getTitle();
                book.bookProtocol = searchResult.getBookUrl();
                book.bookType = guessBookType(searchResult.getBookUrl());
                book.cover = searchResult.getCoverUrl();

                // Fails only when the book has no ssid.
                boolean ok = downloadBook(book, searchResult.getBookUrl());
                if (!ok) {
                    messageHandler.obtainMessage(3, "下载失败").sendToTarget();
                    return RESULT_CANCELED;
                }
            } else if (taskRunning) {
                return RESULT_FIRST_USER;
            }
        } else {
            if (!StringUtils.isEmpty(searchResult.getMessage())) {
                messageHandler.obtainMessage(3, searchResult.getMessage()).sendToTarget();
            } else {
                messageHandler.obtainMessage(0).sendToTarget();
            }
            return RESULT_CANCELED;
        }

        return RESULT_FIRST_USER;
    }

    /**
     * Takes everything from the last '.' on, e.g. "h/x.pdz" gives ".pdz", and asks Book for its
     * type; no dot or an unknown suffix falls back to 2.
     */
    private int guessBookType(String url) {
        String type = null;
        if (!StringUtils.isEmpty(url)) {
            int dot = url.lastIndexOf(".");
            if (dot > -1) {
                type = url.substring(dot);
            }
        }
        int bookType = -1;
        bookType = (type != null ? Book.getBookType(type) : -1);
        if (bookType == -1) {
            bookType = 2;
        }
        return bookType;
    }

    /**
     * Each call starts a new thread with this activity and the chosen result.
     */
    private void startSearchThread(SearchResultInfo sr) {

        // start search thread
        CaptureISBNSearchThread searchThread = new CaptureISBNSearchThread(this, sr);
        searchThread.start();
    }

    /**
     * With a non-empty ssid, it copies the credentials of the saved login whose host suffix
     * appears in the book URL into AppConstants. The suffix runs from the first '.', e.g. "a.b.c"
     * gives ".b.c", and a later match overwrites an earlier one. It then waits for the provider
     * and posts the book as message 4.
     */
    private boolean downloadBook(Book book, String pdzUrl) {
        StatisticReporter.openBookshelf(getApplicationContext());
        boolean running = !TextUtils.isEmpty(book.ssid);
        if (running) {
            if (bookstoreDao == null) {
                bookstoreDao = new LoginInfoDao(getApplicationContext());
            }
            List<OpdsLoginInfo> loginInfoList = bookstoreDao.getAllLoginInfos();
            for (OpdsLoginInfo loginInfo : loginInfoList) {
                int idx = loginInfo.getMain().indexOf(".");
                String protocol = loginInfo.getMain().substring(idx);
                if (book.bookProtocol.contains(protocol)) {
                    AppConstants.loginUsername = loginInfo.getUsername();
                    AppConstants.loginPassword = loginInfo.getPassword();
                }
            }
            book.pdzUrl = pdzUrl;
            // Rebinds and waits until the provider is ready, so message 4 is only sent once the
            // download can start.
            while (!bookDownloader.isReady()) {
                bookDownloader.bind(this);
                bookDownloader.awaitReady();
            }
            messageHandler.obtainMessage(4, book).sendToTarget();
        }
        return running;
    }

    /**
     * Makes one attempt to bind if the provider is not ready. It starts the download with the
     * shared listener, fetches the cover into the book's cover file when a URL is known, and
     * reports the download statistics.
     */
    void startBookDownload(final Book book) {
        if (!bookDownloader.isReady()) {
            bookDownloader.bind(this);
            bookDownloader.awaitReady();
        }

        if (downloadListener == null) {
            downloadListener = new CaptureISBNDownloadListener(this, book);
        }

        bookDownloader.startBookDownload(book, shelfDao, downloadListener);
        if (!TextUtils.isEmpty(searchResult.getCoverUrl())) {
            Logger.log(searchResult.getCoverUrl());
            bookDownloader.downloadFile(this, String.valueOf(book.ssid), searchResult.getCoverUrl(),
                    BookCoverFiles.getCoverFile(book).getAbsolutePath());
        }
        String bookInfo = HttpUtils.toQueryString(book.toNameValuePairs());
        StatisticReporter.downloadBook(this, bookInfo);
    }

    /**
     * Follows 302 responses through their Location header, recursing until some other status. It
     * returns the last URL reached, or the URL being tried when a request fails.
     */
    private String resolveRedirect(String redirectUrl) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(redirectUrl);
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == 302) {
                Header header = httpResponse.getFirstHeader("Location");
                redirectUrl = header.getValue(); // 指定的重定向URL
                redirectUrl = resolveRedirect(redirectUrl);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return redirectUrl;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Set before finishing so a load still running will not add the book.
        cancelled = true;
        if (scholarshipSearcher != null) {
            scholarshipSearcher.cancel();
        }
        finish();
    }

    @Override
    protected void onStop() {
        // Leaving the screen cancels the same way as the back button.
        cancelled = true;
        if (scholarshipSearcher != null) {
            scholarshipSearcher.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases what this activity created: the login DAO if it was opened, the listener
        // registration and the binding from onCreate.
        if (bookstoreDao != null) {
            bookstoreDao.close();
        }
        if (downloadListener != null) {
            String bookKey = String.valueOf(downloadListener.book.ssid);
            bookDownloader.detachListener(bookKey, downloadListener);
        }
        bookDownloader.unbind();

        super.onDestroy();
    }
}
