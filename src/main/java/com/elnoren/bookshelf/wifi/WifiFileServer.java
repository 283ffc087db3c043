/*
 * Runs an HTTP server on port 8021 through which a browser can list, download, upload and delete
 * the books on this device's shelf. serve routes each request by URI substring and method: a book
 * listing, a device-name reply, downloads via serveBookFile and serveFile (with byte ranges and
 * ETags), multipart uploads via handleUpload and saveUploadedBook, deletes via deleteBook, and
 * otherwise a static asset under ROOT_PATH. An upload is streamed to a temp file in
 * AppConstants.cacheDir while sizes and progress go to the UploadListener. It is then renamed,
 * typed by its extension, given metadata and inserted through shelfDao.
 */
package com.elnoren.bookshelf.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.elnoren.bookshelf.BookShelf;
import com.elnoren.bookshelf.util.SearchKeywords;
import com.elnoren.bookshelf.imports.BookImporter;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.ShelfDao;
import com.elnoren.dao.SqliteBookDao;
import com.elnoren.dao.SqliteShelfDao;
import com.elnoren.document.Book;
import com.elnoren.reader.note.FileCopier;
import com.elnoren.util.AppConstants;
import com.elnoren.util.BookFileIntents;
import com.elnoren.util.EpubParser;
import com.elnoren.util.PdgParserEx;
import com.gartetor.util.BitmapUtils;

import fi.iki.elonen.NanoHTTPD.Response.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiFileServer extends WebServer {
	
	/**
	 * Asset folder prepended to every request URI, so "/" resolves to the asset
	 * "wifiTransfer/index.html".
	 */
	public static String ROOT_PATH="wifiTransfer";
	private Context context;
	private ShelfDao shelfDao;
	private BookDao bookDao;
	private String pdgKey;
	
	/**
	 * The port is fixed at 8021; the listener is stored in the inherited field as well as passed
	 * to the superclass.
	 */
	public WifiFileServer(String hostname,ShelfDao shelfDao, BookDao bookDao, UploadListener listener, String pdgKey,Context context) {
		super(hostname, 8021, listener);
		this.listener=listener;
		this.context=context;
		this.shelfDao=shelfDao;
		this.bookDao = bookDao;
		this.pdgKey = pdgKey;
	}
	
	@SuppressLint("NewApi")
	public void startServer() throws IOException {
        super.start();
    }
	
	@SuppressLint("NewApi")
	@Override
	public Response serve(IHTTPSession session) {
		Map<String, String> headers = session.getHeaders();//获得请求头中的所有参数
        Map<String, String> parms = session.getParms();
        Method method = session.getMethod();
        String uri = session.getUri();
    	
        // Routes are chosen by substring match in this order. "book_list" and "client_name" match
        // for any method, so a URI containing either never reaches the later routes.
        if (uri.equals("/")) {
			uri+="index.html";
		}
        uri = ROOT_PATH + uri.trim();

        Response response = null;
    	if(uri.contains("book_list")){
    		response = listBooks();
    	}else if(uri.contains("client_name")){
			String jstr="";
			try
			{
				String deviceName = Build.MODEL;
				JSONObject json=new JSONObject();
				json.put("result", "1");
				json.put("clientName", deviceName);
				jstr=json.toString();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			response = newTextResponse(Status.OK, "text/plain", jstr);
    	}else if(method.equals(Method.GET) && uri.contains("book_down")){
    		String ssid = parms.get("ssid");
    		Book book = shelfDao.get(ssid,SqliteShelfDao.BOOK_INFO_MAPPER);
    		response = serveBookFile(uri, headers, book); 
		}else if(method.equals(Method.POST) && uri.contains("book_upload")){
			response = handleUpload(session, headers, parms);
		}else if(Method.POST.equals(method) && uri.contains("delete")){
			String ssid = parms.get("ssid");
			JSONObject json;
			String jstr="";
			try
			{
				json = new JSONObject();
				json.put("result", "1");
				json.put("ssid", ssid);
				json.put("errorMsg", "");
				// The reply's result stays "1" unless deleteBook reports success, in which case it
				// becomes "0".
				if(deleteBook(ssid)){
					json.put("result", "0");
				}
				jstr=json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			response = newTextResponse(Status.OK, "text/plain", jstr);
		}else{
			response = serveAsset(uri);
		}
        return response;
	}
	
	/**
	 * 删除wifi传输中上传的书，同时删除本地书架和数据库的书
	 */
	private boolean deleteBook(String ssid){
		
		// Returns false when the shelf has no record for ssid. Otherwise the file is removed if
		// present and the result of the shelf delete is returned.
		Book book = shelfDao.get(ssid,SqliteShelfDao.BOOK_INFO_MAPPER);
		if(book!=null){
			File bookFile=new File(book.bookPath);
			if(bookFile.exists()){
				bookFile.delete();
			}
			return shelfDao.delete(ssid);
		}
		return false;
		
	}
	
	/**
	 * Opens path from the APK assets; any IOException, such as a missing asset, becomes a 404 text
	 * reply.
	 */
	private Response serveAsset(String path) {
		Response request=null;
		try {
			InputStream open = openAsset(path);
			String mimeType = getMimeType(path);
			request = newStreamResponse(Status.OK,mimeType,open);
		} catch (IOException e) {
			e.printStackTrace();
			request = newTextResponse(Status.NOT_FOUND, "text/plain","Error 404, file not found.");
		}
		return request;
	}
	
	/**
	 * On success replies with result "1", the book's ssid (or "0" when none was returned) and a
	 * formatted size when the file exists. An UploadException is passed to the listener with its
	 * file-name detail and turns result to "0"; other exceptions are only printed.
	 */
	private Response handleUpload(IHTTPSession session, Map<String, String> headers, Map<String, String> parms){
		Book book = null;
		JSONObject json = null;
		String jstr=null;
		try
		{
			json=new JSONObject();
			book = saveUploadedBook(session.getInputStream(), headers, parms);
			if (book != null) {
				File bookFile=new File(book.bookPath);
				if(bookFile.exists()){		
					json.put("fileSize",FileCopier.formatSize(bookFile.length()));
				}
				
				json.put("ssid",String.valueOf(book.ssid));
			} else {
				json.put("ssid",String.valueOf("0"));
			}
			json.put("result", "1");
			json.put("errorMsg", "");
			
			jstr=json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			if (e instanceof UploadException) {
				try	{
					if (listener!=null) {
						listener.onError(e, ((UploadException)e).detail);
					}
					json.put("result", "0");
					json.put("ssid", String.valueOf("0"));
					json.put("errorMsg", e.getMessage());
					
					jstr=json.toString();
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				e.printStackTrace();
			}
			e.printStackTrace();
		}
		return newTextResponse(Status.OK, "text/plain", jstr);
	}
	
	/**
	 * 保存上传的文件，
	 */
	private Book saveUploadedBook(InputStream in,Map<String, String> headers, Map<String, String> parms) throws IOException {
		// Worked example: content-length 10000, boundary of 40 bytes, part headers ending at byte
		// 200. Then boundaryLength is 48 and fileSize is 10000 - 200 - 48 = 9752. The 8 extra
		// bytes match the CRLF, two dashes before and two after the closing boundary, and the
		// final CRLF.
		String boundary = extractBoundary(headers);
		int requestLength = 0;
        int boundaryLength = boundary.getBytes().length + 8;
        if (headers.containsKey("content-length")) {
        	requestLength = Integer.parseInt(headers.get("content-length"));
        }
        int size = 0;
        byte[] buf = new byte[512];
        // The first read must hold the whole part header, because findHeaderEnd and
        // parseMultipartHeaders only look inside buf.
        int rlen = in.read(buf, 0, Math.min(requestLength, 512));//从输入流中读取512个字节到字节数组buf，存放范围是buf[0]到buf[rlen-1]
        int unread = requestLength - rlen;
        size = findHeaderEnd(buf);//得到文件数据的开始位置，也就是头尾端之间的位置
        int fileSize = requestLength - size - boundaryLength;//文件的实际长度,总数据长度-头尾端长度-前缀
        String httpHeader = new String(buf, 0, size);//http请求头
        listener.onTotalSize(fileSize);//传递文件的总长度
        // A single fixed temp name is used and any leftover from an earlier upload is deleted
        // first.
        File tempFile = new File(AppConstants.cacheDir.getAbsolutePath()+"/WifiUpload.temp");
        if(tempFile.exists())
        	tempFile.delete();
        RandomAccessFile randomAccessFile = new RandomAccessFile(tempFile, "rw");
        
        int mpLine = 0;
        
        byte[] chunk = new byte[8192];
        mpLine = rlen - size;
        int saveSize = 0;
        // When the first 512-byte read already holds every file byte, they are copied straight out
        // of buf. Otherwise the part of buf after the header is written and the rest is pulled in
        // 8192-byte chunks.
        if (rlen >= requestLength || mpLine >= fileSize) {//大于总长度 或 接收的数据长度大于实际文件数据长度
            randomAccessFile.write(buf, size, fileSize);//tempFile中包含缓冲区
            saveSize = fileSize;
            listener.onProgress(saveSize, fileSize);
        } else {
            if (rlen > size) { //从头部跟下来的，直接写入
                randomAccessFile.write(buf, size, mpLine);
            }
            saveSize = mpLine;
            rlen = 0;
            
            // Stops once fileSize bytes are saved or read returns -1; a short stream leaves
            // saveSize below fileSize and is rejected below.
            while (rlen >= 0 && saveSize < fileSize) {
            	int restLen = fileSize - saveSize;
                rlen = in.read(chunk, 0, Math.min(restLen, 8192));
                if (rlen > 0) {
                	saveSize += rlen;
                	unread -= rlen;
                	randomAccessFile.write(chunk, 0, rlen);
                }
                listener.onProgress(saveSize, fileSize);
            }
        }
        for (; rlen >= 0 && unread > 0; unread -= rlen) {//读掉结尾的boundary，同一连接的下一个请求才能从头读起
        	rlen = in.read(chunk, 0, Math.min(unread, 8192));
        }
        randomAccessFile.close();
        parseMultipartHeaders(buf, parms);
        String fileName = parseFileName(httpHeader);
        
        // The file name from the part header is the exception's detail, which handleUpload
        // forwards to listener.onError.
        if(saveSize != fileSize) {
        		throw new UploadException(this, fileName);
        }
        // keep only the last path segment so the upload stays inside the cache directory
        File file = new File(AppConstants.cacheDir.getAbsolutePath()+"/"+new File(fileName).getName());
        tempFile.renameTo(file);
        // The ssid is the MD5 of the saved file, so re-uploading identical content yields the same
        // ssid and is not inserted twice at the insert check below.
        String ssid =BookFileIntents.getFileMd5(file);
        Book bookFromFile = new Book();
        bookFromFile.bookPath = file.getAbsolutePath();
        bookFromFile.ssid = ssid;
        bookFromFile.completed = 1;
        bookFromFile.bookType = detectBookType(file);
        if (bookFromFile.bookType == -1) {//不是书架能打开的书，-1也是书架添加书的占位
        	file.delete();
        	throw new UploadException(this, fileName);
        }
        String fileStr=file.getName();
        int exdIndex = fileStr.lastIndexOf('.');
        String title=exdIndex>-1 ? fileStr.substring(0, exdIndex):fileStr;
        bookFromFile.title = title;
        
        // Type-specific enrichment. Type 1 copies metadata and saves the cover as Cover.jpg when
        // epub parsing succeeds. Types 5 and 0 replace the record with BookImporter's result when
        // it is usable. Type 5 also stores PDG keywords using pdgKey, and type 2 stores keywords
        // read from the file.
        if(bookFromFile.bookType==1){
			Book bookInfo = EpubParser.getInstance(context).getBookInfo(file.getAbsolutePath(), "com/elnoren/document/Book");
			bookFromFile.ssid = BookFileIntents.getFileMd5(file);
			if (bookInfo!=null) {
				copyBookInfo(bookFromFile,bookInfo);
				Bitmap bitmap=null;
				if (bookInfo.coverData!=null) {
					bitmap = BitmapUtils.decodeBitmap(bookInfo.coverData);
				}
				if(bitmap != null) {
					BitmapUtils.saveBitmap(BookFileIntents.getBookDir(bookFromFile), "Cover.jpg", bitmap);
				}
			}
        }else if(bookFromFile.bookType==5){
        	Book pdfBookInfo = new BookImporter().importBook(file.getAbsolutePath());
        	if(pdfBookInfo!=null && pdfBookInfo.ssid!=null){
        		pdfBookInfo.bookPath = file.getAbsolutePath();
	        	pdfBookInfo.completed = 1;
	        	pdfBookInfo.bookType = 5;
	        	bookFromFile = pdfBookInfo;
        	}
        	String keywrods=SearchKeywords.parsePdgKeywords(new PdgParserEx(), file.getAbsolutePath(), pdgKey);
			if (keywrods!=null) {
				SearchKeywords.saveKeywords(keywrods, EpubParser.getInstance(context), pdfBookInfo.ssid);
			}
        }else if(bookFromFile.bookType==2){
        	SearchKeywords.saveKeywords(file, bookFromFile.ssid,this.context);
        }else if(bookFromFile.bookType==0){
        	Book pdgBookInfo = new BookImporter().importBook(file.getAbsolutePath());
        	if(pdgBookInfo!=null){
        		pdgBookInfo.setBookType(0);
	        	pdgBookInfo.setBookPath(file.getAbsolutePath());
	        	pdgBookInfo.setCompleted(1);
	        	bookFromFile = pdgBookInfo;
        	}
        }
        if (!shelfDao.isExist(bookFromFile.ssid)) {
        	shelfDao.insert(bookFromFile);
		}
        listener.onSaved(file.getName());
		return bookFromFile;
	}
	
	/**
	 * Copies only title, author, subject, publisher and publish date; path, ssid, type and
	 * completion stay as set from the file.
	 */
	private void copyBookInfo(Book bookFromFile,Book info){
		bookFromFile.setTitle(info.title);
		bookFromFile.setAuthor(info.author);
		bookFromFile.setSubject(info.subject);
		bookFromFile.setPublisher(info.publisher);
		bookFromFile.setPublishdate(info.publishdate);
	}
	
	/**
	 * Returns the index just past the fourth '\n' in buf, i.e. after the boundary line,
	 * Content-Disposition, Content-Type and the blank line. All four newlines must lie within buf.
	 */
	private int findHeaderEnd(byte[] buf) {
        int i = 0;
        int splitbyte = 0;
        while (splitbyte < 4) {
            if (buf[i++] == '\n') {
                splitbyte++;
            }
        }
        return i;
    }
	
	/**
	 * Takes everything after "boundary=" in the content-type header and strips one pair of
	 * surrounding quotes. For example, "multipart/form-data; boundary=----abc" gives "----abc".
	 */
	public String extractBoundary(Map<String, String> headers) {
		String contentHeader = headers.get("content-type");
		String boundaryPrefix="boundary=";
		int boundaryIndex=contentHeader.indexOf(boundaryPrefix);
		String boundary = contentHeader.substring(boundaryIndex+boundaryPrefix.length(),contentHeader.length());
		
		if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		return boundary;
	}
	
	/**
	 * Returns the text between 'filename="' and the next double quote. For example,
	 * 'filename="a.epub"' gives "a.epub".
	 */
	private String parseFileName(String httpHeader) {
		String cdheaderutf = "filename=\"";
		int cindex = httpHeader.indexOf(cdheaderutf)+cdheaderutf.length();

		int text = httpHeader.indexOf('"', cindex);
		return httpHeader.substring(cindex, text);
	}
	
	/**
	 * The extension is passed with its dot, e.g. ".epub", to Book.getBookType. Non-files and names
	 * without a dot give -1.
	 */
	private int detectBookType(File file){
		int bookType = -1;
		if (file.isFile()) {
			
			//根据后缀判断类型
			String filename=file.getName();
			int exdIndex = filename.lastIndexOf('.');
			if (exdIndex>-1) {
				String extension=filename.substring(exdIndex);
				bookType=Book.getBookType(extension);
			}
		}
		return bookType;
	}
	
	/**
	 * Produces a JSON array of {bookName, author, ssid, fileSize}. An empty body is returned when
	 * either DAO is null.
	 */
	private Response listBooks() {
		String jstr="";
		if (shelfDao!=null && bookDao != null) {
			List<Book> shelfBooks=shelfDao.getAllshelfbooks();
			List<JSONObject> books=new ArrayList<JSONObject>();
			JSONObject map;
			String path;
			for (Book book : shelfBooks) {
				// Skips the BookShelf.SSId entry and books not marked completed.
				if(book.ssid==BookShelf.SSId || book.completed!=1){
					continue;
				}
				Book nbook = bookDao.get(book.ssid, SqliteBookDao.BOOK_INFO_MAPPER);
				// A non-empty path in the book table wins. Otherwise the path is derived from the
				// shelf record by BookFileIntents.
				if(nbook.bookPath!=null && !nbook.bookPath.equals("")){
					book.bookPath = nbook.bookPath;
				}else{
					book.bookPath = BookFileIntents.getBookFile(book).getAbsolutePath();
				}
				File bookFile = new File(book.bookPath);
				// Untitled books and books whose file is gone are left out of the listing.
				if (book.getTitle()==null || !bookFile.exists()) {
					continue;
				}
				try	{
					map = new JSONObject();
					path=book.bookPath;
					int lastIndexOf = path.lastIndexOf('/');
					if (lastIndexOf>-1) {
						path=path.substring(lastIndexOf+1,path.length());
					}
					map.put("bookName", path);
					if (book.getAuthor()!=null) {
						map.put("author", book.getAuthor());
					}
					map.put("ssid", book.getSsid());
					map.put("fileSize", FileCopier.formatSize(bookFile.length()));
					books.add(map);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			jstr = new JSONArray(books).toString();
		}
		return newTextResponse(Status.OK, "text/plain", jstr);
	}
	
	
	/**
	 * Path precedence: the shelf record's path, then the book table's path, then the file
	 * BookFileIntents derives. A missing file gives a 404.
	 */
	private Response serveBookFile(String uri, Map<String, String> headers, Book book ) {
		String filePath= book.getBookPath();
		if (book.bookPath==null) {
			Book nbook = bookDao.get(book.ssid, SqliteBookDao.BOOK_INFO_MAPPER);
			if(nbook.bookPath==null){
				filePath=BookFileIntents.getBookFile(book).getAbsolutePath();
			}else{
				filePath=nbook.bookPath;
			}
			
		}
		File bookFile = new File(filePath);
		if(!bookFile.exists()){
			return newTextResponse(Status.NOT_FOUND, "text/plain","Error 404, file not found.");
		}
		String bookMimeType = "application/octet-stream";
		return serveFile(uri, headers, bookFile, bookMimeType);
	}
	
	/**
	 * Skips the boundary line and splits the Content-Disposition line on ';' into lower-cased keys
	 * with values kept verbatim. For example, 'form-data; name="file"; filename="a.epub"' stores
	 * name as "\"file\"" and filename as "\"a.epub\"".
	 */
	private void parseMultipartHeaders(byte[] buf,Map<String, String> parms) {
		int filestart = 0;
		String aLine;
		while (buf[filestart] != '\n') {
			filestart++;
		}
		int valueStart = ++filestart;
		int valueEnd = valueStart;
		
		while (buf[filestart] != '\n') {
			filestart++;
			valueEnd++;
		}
		aLine = new String(buf, valueStart, (valueEnd - valueStart)).trim();
		StringTokenizer st = new StringTokenizer(aLine, ";");
		while (st.hasMoreTokens()) {
			String token=st.nextToken().trim();
			int indexOf = token.indexOf('=');
			if(indexOf!=-1){
				String key = token.substring(0,indexOf).trim().toLowerCase(Locale.US);
				String value = token.substring(indexOf+1).trim();
				parms.put(key, value);
			}
		}
		// Reads the next header line and splits it on ':'. Its lower-cased first part, e.g.
		// "content-type", is stored as both key and value.
		valueStart = filestart = ++valueEnd;
		while (buf[filestart] != '\n') {
			filestart++;
			valueEnd++;
		}
		aLine = new String(buf, valueStart, (valueEnd - valueStart)).trim();
		String[] cusParams= aLine.split(":");
		parms.put(cusParams[0].toLowerCase().trim(), cusParams[0].toLowerCase().trim());
	}
	
	private InputStream openAsset(String name) throws IOException {
		return context.getAssets().open(name);
    }
	
	/**
     * Serves a file, honouring a simple byte range request and the ETag.
     */
    Response serveFile(String uri, Map<String, String> header, File file, String mime) {
        Response res;
        try {
            // Calculate etag
            String etag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + "" + file.length()).hashCode());

            // Support (simple) skipping:
            long startFrom = 0;
            long endAt = -1;
              String range = header.get("range");
              if (range != null) {
                  if (range.startsWith("bytes=")) {
                      range = range.substring("bytes=".length());
                      int minus = range.indexOf('-');
                      try {
	                       // For "bytes=100-199", startFrom is 100 and endAt is 199. For
	                       // "bytes=100-", startFrom is set before parsing the empty end throws,
	                       // so endAt stays -1. For "bytes=-500", minus is 0, nothing is parsed,
	                       // and the range starts at 0.
	                       if (minus > 0) {
	                          startFrom = Long.parseLong(range.substring(0, minus));
	                          endAt = Long.parseLong(range.substring(minus + 1));
	                       }
	                    } catch (NumberFormatException ignored) {}
                  }
              }
            
            // Change return code and add Content-Range header when skipping is requested
            long fileLen = file.length();
            // Any Range header, even one that did not parse, takes this branch, so If-None-Match
            // is only checked when no Range header is sent.
            if (range != null && startFrom >= 0) {
                if (startFrom >= fileLen) {
                    res = newTextResponse(Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
                    res.addHeader("Content-Range", "bytes 0-0/" + fileLen);
                    res.addHeader("ETag", etag);
                } else {
                    if (endAt < 0) {
                        endAt = fileLen - 1;
                    }
                    // For a 1000-byte file and "bytes=100-199", newLen is 100 and the header reads
                    // "bytes 100-199/1000".
                    long newLen = endAt - startFrom + 1;
                    if (newLen < 0) {
                        newLen = 0;
                    }
                    
                    final long dataLen = newLen;
                    // The stream's available() returns dataLen, which newStreamResponse uses as
                    // the fixed body length, so only the requested slice is sent after the skip.
                    RangeFileInputStream rangeFileInputStream = new RangeFileInputStream(WifiFileServer.this, file, dataLen);
                    rangeFileInputStream.skip(startFrom);
                    
                    res = newStreamResponse(Status.PARTIAL_CONTENT, mime, rangeFileInputStream);
                    res.addHeader("Content-Length", "" + dataLen);
                    res.addHeader("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + fileLen);
                    res.addHeader("ETag", etag);
                }
            } else {
                if (etag.equals(header.get("if-none-match")))
                    res = newTextResponse(Status.NOT_MODIFIED, mime, "");
                else {
                    res = newStreamResponse(Status.OK, mime, new FileInputStream(file));
                    String userAgent = header.get("user-agent");
                    res.addHeader("Content-Length", "" + fileLen);
                    res.addHeader("ETag", etag);
                    String name = file.getName();
                    // Download headers that make the browser save the file are only added for
                    // book_down URIs.
                    if(uri.contains("book_down"))
                    	setDownloadHeaders(res,userAgent,name);
                }
            }
        } catch (IOException ioe) {
            res = newTextResponse(Status.FORBIDDEN, "text/plain", "FORBIDDEN: Reading file failed.");
        }
        return res;
    }
    
    @SuppressLint("DefaultLocale")
	private void setDownloadHeaders(Response res, String userAgent, String name)
    		throws UnsupportedEncodingException {
    	// Requires a non-null userAgent. Every browser except Firefox gets the name URL-encoded as
    	// UTF-8, so "my book.epub" becomes "my+book.epub".
    	userAgent=userAgent.toLowerCase();
    	if(!userAgent.contains("firefox")){
			name=URLEncoder.encode(name,"UTF-8");
		}
		res.addHeader("Location", name);
		res.addHeader("Content-Disposition", "attachment; filename="+name);
    }
	
	@SuppressLint("DefaultLocale")
	private String getMimeType(String path) {
        
        String mime = null;
        // Looks up the lower-cased text after the last dot, so "app.JS" looks up "js". Names
        // without a dot or with an unknown extension fall back to application/octet-stream.
        int dot = path.lastIndexOf('.');
        if ( dot >= 0 ) {
            mime = MIME_TYPES.get(path.substring(dot+1).toLowerCase());
        }
        return mime == null ? "application/octet-stream" : mime;
    }
	
	private Response newStreamResponse(Status status, String mimeType, InputStream open) throws IOException {
		// The body length is taken from available() on the stream as passed in. For
		// RangeFileInputStream that is the range length, and for a fresh FileInputStream it is the
		// remaining file size.
		Response response = newFixedLengthResponse(status, mimeType, open, open.available());
		response.addHeader("Accept-Ranges", "bytes");
		return response;
	}
	
	/**
	 * Both response helpers add "Accept-Ranges: bytes" to every reply, advertising the range
	 * support in serveFile.
	 */
	private Response newTextResponse(Status status, String mimeType, String txt) {
		Response response = newFixedLengthResponse(status, mimeType, txt);
		response.addHeader("Accept-Ranges", "bytes");
		return response;
	}
	
	private static final Map<String, String> MIME_TYPES = mimeTypes();
}
