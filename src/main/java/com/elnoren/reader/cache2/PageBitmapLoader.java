/*
 * Turns book pages into bitmaps from several formats and sources, and answers word-position and
 * text-selection queries for PDF-backed pages. Callers supply the parsers, docType, sourceType,
 * paths, auth data and sizes through the setters, then call loadPageData. It branches first on
 * sourceType (local files, page files fetched from the book's URL directory, or signed PNG pages)
 * and then on docType. pdzParser-backed pages are unpacked into per-page PDF files under bookPath
 * and drawn with short-lived MuPDFCore instances, while downloads are written into a per-book
 * cache under cacheDir so later loads read from disk. The shared lock keeps each StartPdf call
 * together with the render or selection work that follows it, and the epub-only methods forward to
 * epubParser only when sourceType is 0 and docType is 101 or 102.
 */
package com.elnoren.reader.cache2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.artifex.mupdf.MuPDFCore;
import com.artifex.mupdf.PageWordInfo;
import com.elnoren.pathserver.BookResponse;
import com.elnoren.reader.ReaderFiles;
import com.elnoren.reader.cache.PageCache;
import com.elnoren.reader.document.BitmapData;
import com.elnoren.reader.document.BookPagesInfo;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.document.PageOutDataInfo;
import com.elnoren.reader.document.bookCatelog;
import com.elnoren.util.AppConstants;
import com.elnoren.util.EpubParser;
import com.elnoren.util.PdgParserEx;
import com.elnoren.util.pdzParser;
import com.gartetor.util.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@SuppressLint("NewApi")
public class PageBitmapLoader {
    /**
     * Root under which buildCachePath creates "online_cache/<bookId>/" for downloaded pages; it
     * must be set before any sourceType 1 or 2 load.
     */
    private File cacheDir;
    private BookResponse authProvider;
    private PdgParserEx pdgParser;
    private pdzParser pdzParser;
    private MuPDFCore pdfCore;
    private MuPDFCore pageCore;
    private EpubParser epubParser;
    private String hddInfo;
    private File pdgFile;
    private int sourceType;
    private int docType;
    /**
     * Per-page download flag keyed by page number: downloadPage stores 1 when a request starts,
     * readResponse stores 0 when it finishes or the server refuses, and setPageTotal seeds 0 for
     * pages 1..pageTotal.
     */
    private HashMap<Integer, Integer> pageStatus;
    private HashMap<Integer, PageInfo> pageInfoCache;
    /**
     * Monitor held around pdzParser.StartPdf plus the render that follows, and around every
     * per-page MuPDFCore use, so another thread cannot run StartPdf between those two steps.
     */
    private Object lock;
    private Context context;
    private String pdzDir;
    private String bookAuth;
    private String extraParam;
    private int pageMode;
    private boolean loadPending;
    private int pageTotal;
    private String userAgent;
    private String ssOiacToken;
    /**
     * Caller-owned size arrays, set by setOutSizes; they are handed to the parsers only when
     * zoomMode is 1, so the parser's output sizes land where the caller can read them.
     */
    private int[] outWidth;
    private int[] outHeight;
    private int viewWidth;
    private int viewHeight;
    private int zoomMode;
    private String bookPath;
    private String fontFilePath;
    private final String tag = "BitmapManager";
    /**
     * HTTP status code of the most recent response seen by readResponse, including non-200 codes.
     */
    private int lastStatusCode = 0;
    /**
     * Volatile because cancel() may run on another thread; readResponse checks it between buffer
     * reads, and downloadPage clears it at the start of each download, so a cancel issued before a
     * download starts has no effect on that download.
     */
    volatile boolean cancelled = false;
    private boolean loading = false;
    /**
     * Gate checked by downloadBytes before the request and again after each chunk; it is only
     * assigned here, at its declaration.
     */
    private boolean downloadEnabled = true;
    private int readMode = 0;
    /**
     * 1 after the last epub move went forward (nextPage), 2 after it went back (prevPage), and 0
     * until either is called.
     */
    private int loadDirection = 0;
    private final String defaultAuth = "YOUR_DEFAULT_BOOK_AUTH";

    /**
     * Starts with the local source (sourceType 0), docType 0 and empty page maps; the parsers,
     * cores, auth provider and paths stay null until their setters run, so loadPageData needs them
     * set first.
     */
    public PageBitmapLoader(Context context) {
        this.pageMode = 1;
        this.authProvider = null;
        this.loadPending = false;
        this.pageTotal = 0;
        this.docType = 0;
        this.sourceType = 0;
        this.extraParam = "";
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.zoomMode = 0;
        this.context = context;
        this.pageStatus = new HashMap();
        this.pageInfoCache = new HashMap();
        this.lock = new Object();
        this.pageMode = 1;
        this.loadPending = false;
    }

    /**
     * Releases the long-lived pageCore; after this, calcSelRectCurrent returns null for docType 51
     * and 2 until openPageCore runs again.
     */
    public void closeCore() {
        if (this.pageCore != null) {
            this.pageCore.onDestroy();
            this.pageCore = null;
        }
    }

    /**
     * For docType 51 or 2, opens the unpacked "<bookPath>/<inFileName>.pdf.pdf" file of this page
     * as pageCore, which calcSelRectCurrent then reuses. If the open throws, the error is printed
     * and pageCore keeps its earlier value.
     */
    public void openPageCore(PageInfo pageInfo) {
        if (docType == 51 || docType == 2) {
            String strInFileName = pdzParser.getInFileName(pageInfo.pageType, pageInfo.pageNo);
            String strDocName = bookPath + "/" + strInFileName + ".pdf.pdf";
            try {
                pageCore = new MuPDFCore(strDocName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fetches one page file with the service's auth headers and hands the response to
     * readResponse. The page is marked 1 in pageStatus first. Any throwable from the request or
     * the parsing yields null. hddInfo must be a decimal integer string and userAgent must be set,
     * because both are used before the try block and their failures propagate to the caller.
     */
    private BitmapData downloadPage(String url, int num, PageInfo pageInfo, File cacheFile) {
        this.cancelled = false;
        this.loading = true;
        this.pageStatus.put(pageInfo.pageNo, 1);

        DefaultHttpClient client = new DefaultHttpClient();
        HttpUriRequest uriRequest = applyHeaders(new HttpGet(url), null);
        uriRequest.setHeader("BookAuth", authProvider.getBookAuth());
        uriRequest.setHeader("ServerAuth", authProvider.getServerAuth());
        String url1 = toUri(url).getPath();
        String hdd = hddInfo;
        String ua = userAgent;
        uriRequest.setHeader("HDDINFO", hdd);
        // SSAuth is derived by pdgParser from the URL's path part alone (no host or query), the
        // auth provider's key and the numeric hddInfo.
        uriRequest.setHeader("SSAuth", pdgParser.getSSAuth(url1, authProvider.getSsKey(), Integer.parseInt(hdd)));
        uriRequest.setHeader("SSRANDOM", authProvider.getSsRandom());
        uriRequest.setHeader("SSCT", authProvider.getSsct());
        uriRequest.setHeader("SSOIAC", ssOiacToken); //有可能会出现null
        String appName = AppConstants.APP_NAME.replaceAll(" ", "");
        String encodedUa = "";
        try {
            // Encodes the user agent as GB2312 bytes and reads them back as ISO-8859-1, so each
            // byte becomes one char in the header; one Chinese character, two bytes in GB2312,
            // becomes two Latin-1 chars on the wire.
            encodedUa = new String(ua.getBytes("GB2312"), "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        uriRequest.setHeader("User-Agent", appName + " " + encodedUa);
        // 6 seconds to connect and 20 seconds of read inactivity before the request fails into the
        // catch below.
        client.getParams().setParameter("http.connection.timeout", 6000);
        client.getParams().setParameter("http.socket.timeout", 20000);

        try {
            HttpResponse response = client.execute(uriRequest);
            BitmapData data = readResponse(response, pageInfo, cacheFile);
            if (data == null) {
                this.loading = false;
                return null;
            }

            this.loading = false;
            return data;
        } catch (Throwable t) {
            t.printStackTrace();
            this.loading = false;
            return null;
        }
    }

    /**
     * Returns null when the status isn't 200, when the body length is unknown (getContentLength
     * gives -1 for chunked bodies) or when reading fails. Otherwise it buffers the whole body in 8
     * KB reads. docType 50 bytes are converted by pdgParser and decoded. docType 51 bytes are
     * first written to cacheFile, opened with StartPdf and rendered. Any other docType returns an
     * empty BitmapData. A cancel between reads returns null and leaves the page's status at 1.
     */
    private BitmapData readResponse(HttpResponse response, PageInfo pageInfo, File cacheFile) {
        BitmapData data = new BitmapData();
        StatusLine statusLine = response.getStatusLine();
        this.lastStatusCode = statusLine.getStatusCode();

        if (statusLine.getStatusCode() != 200) {
            this.pageStatus.put(pageInfo.pageNo, 0);
            data = null;
        } else {
            HttpEntity entity = response.getEntity();
            long contentLen = entity.getContentLength();
            if (contentLen < 0) {
                this.pageStatus.put(pageInfo.pageNo, 0);
                data = null;
            } else {
                ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];

                try {
                    InputStream inStream = entity.getContent();
                    while (true) {
                        int actualRead = inStream.read(buffer);
                        if (actualRead == -1) {
                            inStream.close();
                            byte[] contentData = contentStream.toByteArray();
                            // Runs only after the whole body is in memory, so a cancelled or
                            // failed read never reaches the parser or the cache file.
                            if (this.docType == 50) {
                                byte[] pdgData = pdgParser.parsePdg1BufferEx(contentData, pageInfo.pageType, pageInfo.pageNo, "");
                                data.setBitmap(decodeBitmap(pdgData));
                                System.gc();
                            } else if (this.docType == 51) {
                                OutputStream outputStream = new FileOutputStream(cacheFile);
                                outputStream.write(contentData);
                                outputStream.close();
                                int[] outWidth = new int[1];
                                int[] outHeight = new int[1];
                                pdzParser.StartPdf(cacheFile.getAbsolutePath(), "", "", outWidth, outHeight, bookPath);
                                data = renderPdfPage(pageInfo);
                            }

                            // docType 51 already wrote the file above, so this write mainly caches
                            // other types such as 50. The next loadPageData for the page then
                            // takes its cacheFile.exists() path instead of downloading.
                            if (!cacheFile.exists()) {
                                OutputStream outputStream = new FileOutputStream(cacheFile);
                                outputStream.write(contentData);
                                outputStream.close();
                            }
                            this.pageStatus.put(pageInfo.pageNo, 0);
                            entity.consumeContent();
                            return data;
                        }

                        if (this.cancelled) {
                            return null;
                        }

                        contentStream.write(buffer, 0, actualRead);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    data = null;
                }
            }
        }

        return data;
    }

    /**
     * Copies each name/value pair onto the request with setHeader, which replaces any earlier
     * header of the same name. A null array returns the request untouched.
     */
    protected HttpUriRequest applyHeaders(HttpUriRequest request, NameValuePair[] headers) {
        if (headers == null) {
            return request;
        }

        for (NameValuePair header : headers) {
            request.setHeader(header.getName(), header.getValue());
        }
        return request;
    }

    /**
     * Returns null when the string isn't a valid URI; the parse error is only printed.
     */
    public URI toUri(String url) {
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return uri;
    }

    /**
     * Renders one pdzParser page. pageNo and pageType must both be positive, otherwise it returns
     * null. getNumberInFile gives a 1-based page inside the unpacked file, so 1 is subtracted
     * before calling MuPDF. If MuPDF runs out of memory, the shared PageCache is cleared and the
     * returned data has no bitmap.
     */
    private BitmapData renderPdfPage(PageInfo pageInfo) {
        BitmapData data = null;
        if (pageInfo.pageNo > 0 && pageInfo.pageType > 0) {
            data = new BitmapData();
            int realPageNo = pdzParser.getNumberInFile(pageInfo.pageType, pageInfo.pageNo);
            String strInFileName = pdzParser.getInFileName(pageInfo.pageType, pageInfo.pageNo);

            try {
                realPageNo = realPageNo - 1;
                String strDocName = bookPath + "/" + strInFileName + ".pdf";
                File dir = new File(strDocName);
                // A missing per-page PDF is produced by pdzParser.preparePage. If it is still
                // missing, the step below retries once with the default auth.
                if (!dir.exists()) {
                    pdzParser.preparePage(pageInfo.pageType, pageInfo.pageNo);
                }

                if (!dir.exists()) {
                    pdzParser.SetBookAuth("YOUR_DEFAULT_BOOK_AUTH");
                    pdzParser.preparePage(pageInfo.pageType, pageInfo.pageNo);
                    // Keeps the default auth only if it produced the file; otherwise bookAuth is
                    // restored, so later loads keep using the book's own key.
                    if (dir.exists()) {
                        setBookAuth("YOUR_DEFAULT_BOOK_AUTH");
                    } else {
                        setBookAuth(bookAuth);
                    }
                }

                MuPDFCore core = new MuPDFCore(strDocName);
                core.setReadMode(readMode, 0.6F);
                MuPDFCore.setFontFilePath(fontFilePath);
                core.countPages();
                // Upper bound for later scaling: twice the view, e.g. a 720x1280 view gives
                // 1440x2560.
                data.maxSize = new PointF(viewWidth * 2, viewHeight * 2);
                PointF size = core.getPageSize(realPageNo);
                float scale = 1.0F;
                int outputWidth = (int) MuPDFCore.getOutputWidth();
                int outputHeight = (int) MuPDFCore.getOutputHeight();
                // A landscape view fits the page to the output width only, so the height may
                // exceed the output height. Otherwise the smaller ratio fits both sides: a 600x800
                // page in a 1080x1920 output gives min(1.8, 2.4) = 1.8, i.e. 1080x1440.
                if (viewWidth > viewHeight) {
                    scale = outputWidth / size.x;
                } else {
                    scale = Math.min(outputWidth / size.x, outputHeight / size.y);
                }

                Point outSize = new Point((int) (size.x * scale), (int) (size.y * scale));
                // A page size that scales to zero or less skips drawing and leaves the BitmapData
                // empty, without raising an error.
                if (outSize.x > 0 && outSize.y > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(outSize.x, outSize.y, Bitmap.Config.ARGB_8888);
                    core.drawPage(realPageNo, bitmap, outSize.x, outSize.y, 0, 0, outSize.x, outSize.y);
                    data.setBitmap(bitmap);
                }

                // Each render opens and destroys its own core, so no MuPDF state from one page
                // carries over to the next.
                if (core != null) {
                    core.onDestroy();
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                PageCache.getInstance(context).clearAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * @feature 获取当前页所有的词 的坐标信息
     */
    public synchronized PageWordInfo getPageWordInfo(int pageNo, int pageTotal, int filePageNo, PageInfo pageInfo) {
        PageWordInfo pageWordInfo = null;
        if (docType == 100) {
            pageWordInfo = pdfCore.getPageWordInfo(pageNo, pageTotal, filePageNo);
        } else if (docType == 51 || docType == 2) {
            synchronized (lock) {
                int realPageNo = pdzParser.getNumberInFile(pageInfo.pageType, pageInfo.pageNo);
                String strInFileName = pdzParser.getInFileName(pageInfo.pageType, pageInfo.pageNo);

                try {
                    String strDocName = bookPath + "/" + strInFileName + ".pdf.pdf";
                    MuPDFCore tempPageCore = new MuPDFCore(strDocName);
                    tempPageCore.setReadMode(readMode, 0.6F);
                    MuPDFCore.setFontFilePath(fontFilePath);
                    tempPageCore.countPages();
                    pageWordInfo = tempPageCore.getPageWordInfo(realPageNo - 1, pageTotal, filePageNo);
                    if (tempPageCore != null) {
                        tempPageCore.onDestroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return pageWordInfo;
    }

    /**
     * @category 计算可选区域
     */

    public synchronized RectF[] calcSelRectCurrent(int pageNo, float locX, float locY, float targetX, float targetY, int currentWidth, int pageTotal, PageInfo pageInfo) {
        RectF[] ret = null;
        if (docType == 100) {
            ret = pdfCore.CalcSelRect(pageNo, locX, locY, targetX, targetY, currentWidth, pageTotal);
        } else if (docType == 51 || docType == 2) {
            synchronized (lock) {
                int realPageNo = pdzParser.getNumberInFile(pageInfo.pageType, pageInfo.pageNo);
                if (pageCore != null) {
                    pageCore.setReadMode(readMode, 0.6F);
                    MuPDFCore.setFontFilePath(fontFilePath);
                    pageCore.countPages();
                    ret = pageCore.CalcSelRect(realPageNo - 1, locX, locY, targetX, targetY, currentWidth, pageTotal);
                }
            }
        }
        return ret;
    }

    /**
     * 新建一个临时的 MuPDFCore 对象来计算
     *
     * @category 计算可选区域
     */
    public synchronized RectF[] calcSelRectFromFile(int pageNo, float locX, float locY, float targetX, float targetY, int currentWidth, int pageTotal, PageInfo pageInfo) {
        RectF[] ret = null;
        if (docType == 100) {
            ret = pdfCore.CalcSelRect(pageNo, locX, locY, targetX, targetY, currentWidth, pageTotal);
        } else if (docType == 51 || docType == 2) {
            synchronized (lock) {
                int realPageNo = pdzParser.getNumberInFile(pageInfo.pageType, pageInfo.pageNo);
                String strInFileName = pdzParser.getInFileName(pageInfo.pageType, pageInfo.pageNo);

                try {
                    String strDocName = bookPath + "/" + strInFileName + ".pdf.pdf";
                    MuPDFCore tempPageCore = new MuPDFCore(strDocName);
                    tempPageCore.setReadMode(readMode, 0.6F);
                    MuPDFCore.setFontFilePath(fontFilePath);
                    tempPageCore.countPages();
                    ret = tempPageCore.CalcSelRect(realPageNo - 1, locX, locY, targetX, targetY, currentWidth, pageTotal);

                    if (tempPageCore != null) {
                        tempPageCore.onDestroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Returns the text between the two touch points. The docType branching and in-file page
     * mapping are the same as in calcSelRectFromFile, and unsupported types give null.
     */
    public synchronized String getSelectedText(int pageNo, float locX, float locY, float targetX, float targetY, int currentWidth, int pageTotal, PageInfo pageInfo) {
        String result = null;
        if (docType == 100) {
            result = pdfCore.GetSelText(pageNo, locX, locY, targetX, targetY, currentWidth, pageTotal);
        } else if (docType == 51 || docType == 2) {
            synchronized (lock) {
                int realPageNo = pdzParser.getNumberInFile(pageInfo.pageType, pageInfo.pageNo);
                String strInFileName = pdzParser.getInFileName(pageInfo.pageType, pageInfo.pageNo);

                try {
                    String strDocName = bookPath + "/" + strInFileName + ".pdf.pdf";
                    MuPDFCore tempPageCore = new MuPDFCore(strDocName);
                    tempPageCore.setReadMode(readMode, 0.6F);
                    MuPDFCore.setFontFilePath(fontFilePath);
                    tempPageCore.countPages();
                    result = tempPageCore.GetSelText(realPageNo - 1, locX, locY, targetX, targetY, currentWidth, pageTotal);

                    if (tempPageCore != null) {
                        tempPageCore.onDestroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Main entry: branches on sourceType and then docType, returning null when no branch matches
     * (e.g. sourceType 0 with docType 3 or 4). A returned object may still carry an empty bitmap
     * when decoding or rendering failed.
     */
    public PageOutDataInfo loadPageData(PageInfo pageInfo) {
        PageOutDataInfo result = null;
        PageOutDataInfo data = new PageOutDataInfo();
        data.bitmapData = new BitmapData();
        if (sourceType == 0) {
            if (docType == 1) {
                int actualWidth = 0;
                // docType 1 tries the book's own auth first, then the default auth. If the default
                // works, setBookAuth makes it current for later pages. actualWidth is passed by
                // value and stays 0 here.
                byte[] pdgData = pdgParser.parsePdzBuffer(pdzDir, bookAuth, pageInfo.pageType, pageInfo.pageNo, actualWidth, 0);
                if (pdgData == null) {
                    pdgData = pdgParser.parsePdzBuffer(pdzDir, "YOUR_DEFAULT_BOOK_AUTH", pageInfo.pageType, pageInfo.pageNo, actualWidth, 0);
                    if (pdgData != null) {
                        setBookAuth("YOUR_DEFAULT_BOOK_AUTH");
                    }
                }
                data.bitmapData.setBitmap(decodeBitmap(pdgData));
                System.gc();
                result = data;
            } else if (docType == 2) {
                // docType 2 opens the whole pdzDir file with StartPdf before rendering, inside the
                // lock so another thread cannot run StartPdf between the two steps.
                synchronized (lock) {
                    int outWidth[] = new int[1];
                    int outHeight[] = new int[1];
                    pdzParser.StartPdf(pdzDir, "", "", outWidth, outHeight, bookPath);
                    data.bitmapData = renderPdfPage(pageInfo);
                    result = data;
                }
            } else if (docType == 101 || docType == 102) {
                result = epubParser.gotoPage(pageInfo.pageNo);
            } else if (docType == 100) {
                PointF size = pdfCore.getPageSize(pageInfo.pageNo - 1);
                float scale = 1.0F;
                // When the output is wider than tall, 50 pixels are taken off the width before
                // fitting: a 1920-wide output and a 600-wide page give 1870/600 ≈ 3.12. Otherwise
                // the page fits both sides.
                if (MuPDFCore.getOutputWidth() > MuPDFCore.getOutputHeight()) {
                    scale = (MuPDFCore.getOutputWidth() - 50) / size.x;
                } else {
                    scale = Math.min(MuPDFCore.getOutputWidth() / size.x, MuPDFCore.getOutputHeight() / size.y);
                }

                Point outSize = new Point((int) (size.x * scale), (int) (size.y * scale));
                // A zero-size result returns the prepared object with no bitmap, not null.
                if (outSize.x <= 0 || outSize.y <= 0) {
                    return data;
                }

                System.gc();

                Bitmap bitmap = Bitmap.createBitmap(outSize.x, outSize.y, Bitmap.Config.ARGB_8888);

                pdfCore.drawPage(pageInfo.pageNo - 1, bitmap, outSize.x, outSize.y, 0, 0, outSize.x, outSize.y);

                // The ARGB bitmap is compressed to PNG and decoded again into a purgeable bitmap.
                // bitmapToPng already recycles the source, so the recycle check below normally
                // finds it recycled.
                byte[] pdgData = bitmapToPng(bitmap);

                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    System.gc();
                }

                if (pdgData != null && pdgData.length > 0) {
                    System.gc();
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = false;
                    opts.inDither = false; // Disable Dithering mode
                    opts.inPurgeable = true; // Pixels may be purged when memory is low
                    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap btTemp = BitmapFactory.decodeByteArray(pdgData, 0, pdgData.length, opts);
                    data.bitmapData.setBitmap(btTemp);
                    System.gc();
                }
                result = data;
            } else if (docType == 50) {
                // docType 50 reads the page file named by PageFileNames under pdzDir. With
                // zoomMode 1 the caller's shared size arrays receive the parser's sizes; otherwise
                // throwaway arrays are used.
                String strPageFileName = PageFileNames.buildFileName(pageInfo.pageType, pageInfo.pageNo, 0);
                String strPageFullPath = pdzDir + "/" + strPageFileName;
                int actualWidth[] = new int[1];
                int actualHeight[] = new int[1];
                byte[] pdgData = null;
                if (zoomMode == 1) {
                    pdgData = pdgParser.parsePdg1Buffer(strPageFullPath, pageInfo.pageType, pageInfo.pageNo, outWidth, outHeight);
                } else {
                    pdgData = pdgParser.parsePdg1Buffer(strPageFullPath, pageInfo.pageType, pageInfo.pageNo, actualWidth, actualHeight);
                }
                data.bitmapData.setBitmap(decodeBitmap(pdgData));
                System.gc();
                result = data;
            } else if (docType == 51) {
                // docType 51 finds the page's file name from pdgFile, then opens it and renders
                // under the lock; zoomMode selects the size arrays as in the docType 50 branch.
                String strPageFileName = pdzParser.getPdgFileName(pdgFile.getAbsolutePath(), pageInfo.pageType, pageInfo.pageNo);
                String strPageFullPath = pdzDir + "/" + strPageFileName;
                int outWidth[] = new int[1];
                int outHeight[] = new int[1];
                synchronized (lock) {
                    if (zoomMode == 1) {
                        pdzParser.StartPdf(strPageFullPath, "", "", this.outWidth, this.outHeight, bookPath);
                    } else {
                        pdzParser.StartPdf(strPageFullPath, "", "", outWidth, outHeight, bookPath);
                    }
                    data.bitmapData = renderPdfPage(pageInfo);
                    result = data;
                }
            }
        } else if (sourceType == 1) {
            String strSrc = authProvider.getBookUrl();
            String bookId = authProvider.getBookId();
            // Keeps the book URL up to and including its last '/', so "a/b/book.dat" gives "a/b/",
            // and the page file name is appended to that directory.
            String strDir = strSrc.substring(0, strSrc.lastIndexOf("/") + 1);
            String pageFileName = null;
            if (docType == 50) {
                pageFileName = PageFileNames.buildFileName(pageInfo.pageType, pageInfo.pageNo, 0);
            } else if (docType == 51) {
                if (pdgFile != null && pdzParser != null) {
                    pageFileName = pdzParser.getPdgFileName(pdgFile.getAbsolutePath(), pageInfo.pageType, pageInfo.pageNo);
                } else {
                    return null;
                }
            }
            String downloadUrl = String.format("%s%s", strDir, pageFileName);
            String localPath = buildCachePath(bookId, pageFileName);
            File cacheFile = new File(localPath);
            // A cached file is decoded locally without any network access. Only docType 50 and 51
            // produce a result here; other types return null.
            if (cacheFile.exists()) {
                int outWidth[] = new int[1];
                int outHeight[] = new int[1];
                if (docType == 50) {
                    byte[] pdgData = pdgParser.parsePdg1Buffer(localPath, pageInfo.pageType, pageInfo.pageNo, outWidth, outHeight);
                    data.bitmapData.setBitmap(decodeBitmap(pdgData));
                    System.gc();
                    result = data;
                } else if (docType == 51) {
                    synchronized (lock) {
                        pdzParser.StartPdf(localPath, "", "", outWidth, outHeight, bookPath);
                        data.bitmapData = renderPdfPage(pageInfo);
                        result = data;
                    }
                }
            } else {
                // After a failed or empty first download, up to three more attempts are made for
                // the same page, unless its status is 2.
                data.bitmapData = downloadPage(downloadUrl, 0, pageInfo, cacheFile);
                if (data.bitmapData == null || data.bitmapData.isEmpty()) {
                    if (pageStatus.get(pageInfo.pageNo) != 2) {
                        for (int i = 0; i < 3; i++) {
                            data.bitmapData = downloadPage(downloadUrl, 0, pageInfo, cacheFile);
                            if (data.bitmapData != null && !data.bitmapData.isEmpty()) {
                                break;
                            }
                        }
                    }
                }
                result = data;
            }
        } else if (sourceType == 2) {
            String bookId = authProvider.getBookId();
            // Page numbers are zero-padded to six digits (page 42 becomes "000042"); that name
            // signs the online address and, with ".png" added, names the cache file.
            String fileName = String.format(Locale.getDefault(), "%06d", pageInfo.pageNo);
            String downloadUrl = buildOnlineUrl(bookId, fileName);
            String strLocalPath = buildCachePath(bookId, fileName + ".png");
            File cacheFile = new File(strLocalPath);
            if (cacheFile.exists()) {
                byte[] pdgData = null;
                try {
                    pdgData = FileIo.readBytes(cacheFile);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    try {
                        PageCache.getInstance(context).clearAll();
                        FileIo.readBytes(cacheFile);
                        return null;
                    } catch (OutOfMemoryError e1) {
                        return null;
                    }
                }
                // A cache file that yields no bytes is deleted, so the next call downloads the
                // page again.
                if (pdgData == null) {
                    cacheFile.delete();
                } else {
                    data.bitmapData.setBitmap(decodeBitmap(pdgData));
                    System.gc();
                    result = data;
                }
            } else {
                // A successful download is written to the cache before decoding, so later calls
                // for this page read the file.
                byte[] pdgData = downloadBytes(downloadUrl);
                if (pdgData != null) {
                    if (pdgData != null) {
                        FileIo.writeBytes(cacheFile, pdgData);
                        data.bitmapData.setBitmap(decodeBitmap(pdgData));
                        System.gc();
                        result = data;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Compresses to PNG (lossless, so the quality value is ignored) and recycles the input bitmap,
     * which callers must not use afterwards. Returns null for a null or recycled bitmap, or when
     * compression throws.
     */
    private byte[] bitmapToPng(Bitmap bitmap) {
        byte[] bytes = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                System.gc();
                ByteArrayOutputStream pdfToPng = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, pdfToPng);
                bitmap.recycle();
                bytes = pdfToPng.toByteArray();
                pdfToPng.close();
                System.gc();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return bytes;
    }

    /**
     * Decodes as RGB_565, 2 bytes per pixel against 4 for ARGB_8888: a 1080x1440 page takes
     * 3,110,400 bytes instead of 6,220,800. Null or empty input, or any decode throwable including
     * OutOfMemoryError, gives null.
     */
    private Bitmap decodeBitmap(byte[] pageData) {
        Bitmap btTemp = null;
        if (pageData != null && pageData.length != 0) {
            try {
                System.gc();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                opts.inDither = false; // Disable Dithering mode
                opts.inPurgeable = true; // Pixels may be purged when memory is low
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                btTemp = BitmapFactory.decodeByteArray(pageData, 0, pageData.length, opts);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return btTemp;
    }

    /**
     * Creates "online_cache" and the book folder when missing and returns the file path: bookId
     * "123" and name "000042.png" give "<cacheDir>/online_cache/123/000042.png". cacheDir must be
     * set first.
     */
    private String buildCachePath(String bookId, String name) {
        File tempDir = new File(cacheDir, "online_cache");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        File dir = new File(tempDir, bookId);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return String.format("%s/%s/%s", tempDir.getAbsolutePath(), bookId, name);
    }

    /**
     * Resets the download status of pages 1..pageTotal to 0; entries above a smaller new total
     * stay in the map.
     */
    public void setPageTotal(int pageTotal) {
        for (int i = 1; i <= pageTotal; i++) {
            this.pageStatus.put(i, 0);
        }
        this.pageTotal = pageTotal;
    }

    public void setPageMode(int mode) {
        this.pageMode = mode;
    }

    /**
     * Keeps the stored key and pdzParser's key in step; while no pdzParser is set, only the field
     * changes.
     */
    public void setBookAuth(String bookAuth) {
        this.bookAuth = bookAuth;
        if (pdzParser != null) {
            pdzParser.SetBookAuth(bookAuth);
        }
    }

    public void setPdzDir(String pdzDir) {
        this.pdzDir = pdzDir;
    }

    public String getPdzDir() {
        return this.pdzDir;
    }

    public void setExtraParam(String param) {
        this.extraParam = param;
    }

    public void setPdgParser(PdgParserEx pdgParser) {
        this.pdgParser = pdgParser;
    }

    public void setPdzParser(pdzParser pdzParser) {
        this.pdzParser = pdzParser;
    }

    public void setPdfCore(MuPDFCore pdfCore) {
        this.pdfCore = pdfCore;
    }

    public void setEpubParser(EpubParser parser) {
        this.epubParser = parser;
    }

    public void setHddInfo(String hddInfo) {
        this.hddInfo = hddInfo;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public void setPdgFile(File pdgFile) {
        this.pdgFile = pdgFile;
    }

    public void setAuthProvider(BookResponse authProvider) {
        this.authProvider = authProvider;
    }

    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Width smaller than height (portrait) sets pdgParser zoom type 2; landscape or square sets 1.
     * For the MuPDF-backed types the output size is static, so it applies to every MuPDFCore,
     * including the temporary ones opened later.
     */
    public void applyOutputSize(int width, int height) {
        if (width < height) {
            if (docType == 50 || docType == 1 || docType == 3) {
                pdgParser.setOutputWidth(width);
                pdgParser.setOutputHeight(height);
                pdgParser.setZoomType(2);
            } else if (docType == 51 || docType == 2 || docType == 4 || docType == 100) {
                MuPDFCore.setOutputWidth(width);
                MuPDFCore.setOutputHeight(height);
            }
        } else {
            if (docType == 50 || docType == 1 || docType == 3) {
                pdgParser.setOutputWidth(width);
                pdgParser.setOutputHeight(height);
                pdgParser.setZoomType(1);
            } else if (docType == 51 || docType == 2 || docType == 4 || docType == 100) {
                MuPDFCore.setOutputWidth(width);
                MuPDFCore.setOutputHeight(height);
            }
        }
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Stores the arrays themselves, so values written into them while zoomMode is 1 are visible to
     * the caller.
     */
    public void setOutSizes(int[] outWidth, int[] outHeight) {
        this.outWidth = outWidth;
        this.outHeight = outHeight;
    }

    public void setZoomMode(int mode) {
        this.zoomMode = mode;
    }

    public int getLoadDirection() {
        return loadDirection;
    }

    /**
     * Only a read loop already running in readResponse sees this; the next downloadPage clears it.
     */
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Like most epub wrappers below, it answers with a fixed value (here 0) unless the book is a
     * local epub (sourceType 0, docType 101 or 102).
     */
    public int getCurrentPageNum() {
        if (sourceType != 0 || (docType != 101 && docType != 102)) {
            return 0;
        } else {
            return epubParser.getCurrentPageNum();
        }
    }

    public int getAllPageNum() {
        if (sourceType != 0 || (docType != 101 && docType != 102)) {
            return 0;
        } else {
            return epubParser.getAllPageNum();
        }
    }

    public PageOutDataInfo getCurrentPage() {
        if (sourceType != 0 || (docType != 101 && docType != 102)) {
            return null;
        } else {
            return epubParser.getCurrentPage();
        }
    }

    /**
     * Returns 1 for non-epub books; otherwise it moves to the saved record and returns the page
     * number the parser then reports. The slash-separated class name is passed to the parser as a
     * string.
     */
    public int moveToRecord(BookPagesInfo record) {
        if (sourceType != 0 || (docType != 101 && docType != 102)) {
            return 1;
        } else {
            epubParser.movePageToRecord(record, "com/elnoren/reader/document/BookPagesInfo");
            return getCurrentPageNum();
        }
    }

    public PageOutDataInfo nextPage() {
        return nextPage(false);
    }

    /**
     * Records the forward direction before asking the parser; preLoad is passed through unchanged.
     */
    public PageOutDataInfo nextPage(boolean preLoad) {
        if (sourceType != 0 || (docType != 101 && docType != 102)) {
            return null;
        } else {
            loadDirection = 1;
            return epubParser.getNextPage(preLoad);
        }
    }

    public PageOutDataInfo prevPage() {
        return prevPage(false);
    }

    public PageOutDataInfo prevPage(boolean preLoad) {
        if (sourceType != 0 || (docType != 101 && docType != 102)) {
            return null;
        } else {
            loadDirection = 2;
            return epubParser.getPrevPage(preLoad);
        }
    }

    public PageOutDataInfo gotoInterPage(String strHref) {
        if (sourceType != 0 || (docType != 101 && docType != 102)) {
            return null;
        } else {
            return epubParser.gotoInterPage(strHref);
        }
    }

    /**
     * Writes the resource bytes to the shared temp image file, replacing any earlier one, then
     * decodes the same bytes from memory. A failed file write is only printed and does not stop
     * the decode.
     */
    public BitmapData loadMultiFileBitmap(String strHref) {
        BitmapData bitmap = null;
        if (sourceType != 0 || (docType != 101 && docType != 102)) {
            return null;
        }
        byte[] buffer = epubParser.getMultiFileData(strHref, 1);
        if (buffer != null) {
            final File cacheFile = ReaderFiles.TEMP_IMAGE_FILE;
            final File cacheDir = cacheFile.getParentFile();
            if (!cacheDir.isDirectory()) {
                cacheDir.mkdirs();
            }
            if (cacheFile.isFile()) {
                cacheFile.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(cacheFile);
                fos.write(buffer);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            bitmap = new BitmapData();
            bitmap.setBitmap(decodeBitmap(buffer));
            System.gc();
        }
        return bitmap;
    }

    public int zoomIn() {
        if (sourceType != 0 || (docType != 101 && docType != 102)) {
            return -100;
        } else {
            return epubParser.zoomIn();
        }
    }

    public int zoomOut() {
        if (sourceType != 0 || (docType != 101 && docType != 102)) {
            return -100;
        } else {
            return epubParser.zoomOut();
        }
    }

    public bookCatelog[] getCatalog() {
        return getCatalog("com/elnoren/reader/document/bookCatelog");
    }

    /**
     * An empty catalog is returned as null, so callers test a single case for "no catalog".
     */
    public bookCatelog[] getCatalog(String strParentClsName) {
        if (sourceType == 0 && (docType == 101 || docType == 102)) {
            bookCatelog[] retCat = epubParser.getCatalog(strParentClsName);
            if (retCat != null && retCat.length != 0) {
                return retCat;
            }
        }

        return null;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    /**
     * The result is 1-based within the unpacked file; the render and selection methods subtract 1
     * before calling MuPDF.
     */
    public int getPageNumberInFile(int nPageType, int nPageNo) {
        return pdzParser.getNumberInFile(nPageType, nPageNo);
    }

    public void setFontFilePathValue(String fontFilePath) {
        this.fontFilePath = fontFilePath;
    }

    /**
     * Pushes the mode to whichever parsers are set and stores it; each temporary MuPDFCore later
     * gets it with the same 0.6 factor.
     */
    public void setReadMode(int mode) {
        if (pdgParser != null) {
            pdgParser.setReadMode(mode);
        }
        if (pdfCore != null) {
            pdfCore.setReadMode(mode, 0.6F);
        }
        readMode = mode;
    }

    public int getLastError() {
        if (sourceType != 0 || (docType != 101 && docType != 102)) {
            return -100;
        } else {
            return epubParser.getLastError();
        }
    }

    public bookCatelog getChapterInfo(int nPageId, int nOffset) {
        return getChapterInfo(nPageId, nOffset, "com/elnoren/reader/document/bookCatelog");
    }

    public bookCatelog getChapterInfo(int nPageId, int nOffset, String strClsName) {
        if (sourceType != 0 || (docType != 101 && docType != 102)) {
            return null;
        } else {
            return epubParser.getChapterInfoByPageNumber(nPageId, nOffset, strClsName);
        }
    }

    /**
     * Calls epubParser without the epub check used by the other wrappers, so epubParser must
     * already be set.
     */
    public int setCurrentRecord(BookPagesInfo record) {
        return epubParser.setCurrentRecord(record, "com/elnoren/reader/document/BookPagesInfo");
    }

    /**
     * Signs "<bookId>_<name>" by taking the MD5 hex of that key followed by a fixed salt. The path
     * puts the signature before the key, e.g. key "123_000042" becomes ".../<md5>/123_000042".
     */
    private String buildOnlineUrl(String bookId, String name) {
        String key = bookId + "_" + name;
        String ts = "YOUR_SIGN_SALT";
        String sign = Md5Util.md5Hex(key + ts);
        String address = "http://reader.example/qk2png/" + sign + "/" + key;

        return address;
    }

    /**
     * Uses 15 second connect and read timeouts and reads the whole body before checking the
     * status. Bytes are returned only for HTTP 200 with downloads still enabled; any other status
     * or an I/O error gives null.
     */
    public byte[] downloadBytes(String address) {
        byte[] data = null;

        if (downloadEnabled) {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];

            DefaultHttpClient client = new DefaultHttpClient();
            HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 15000);
            HttpConnectionParams.setSoTimeout(params, 15000);

            InputStream inStream = null;
            try {
                HttpGet request = new HttpGet(address);
                HttpResponse response = client.execute(request);
                HttpEntity entity = response.getEntity();
                inStream = entity.getContent();
                int len;
                while ((len = inStream.read(buf)) != -1) {
                    if (!downloadEnabled) {
                        break;
                    }
                    outStream.write(buf, 0, len);
                }
                if (downloadEnabled && response.getStatusLine().getStatusCode() == 200) {
                    data = outStream.toByteArray();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inStream != null) {
                        inStream.close();
                    }

                    if (outStream != null) {
                        outStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return data;
    }

    /**
     * Asks for chapter info at offsets 1, 2, 3... and stops at the first null or at a repeat of
     * the previous chapter index, returning the last distinct chapter. If offsets 1, 2 and 3 give
     * chapters 3, 4 and 4, it returns chapter 4. A non-epub book gives null straight away.
     */
    public bookCatelog findLastChapter(int pageNo) {
        bookCatelog chapter = null;
        int idx = 1;
        while (true) {
            bookCatelog current = getChapterInfo(pageNo, idx);
            if (current == null) {
                break;
            }

            if (chapter != null && chapter.index == current.index) {
                break;
            }

            chapter = current;
            idx += 1;
        }

        return chapter;
    }
}
