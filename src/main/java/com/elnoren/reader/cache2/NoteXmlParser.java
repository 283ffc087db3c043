/*
 * Keeps one book's annotation XML as an in-memory DOM tree. It loads the file, lists or draws each
 * page's annotations in the note views, and writes edits back. loadNoteFile must run first. It
 * sets filePath and tempPath, imports a legacy file or writes an empty template when the file is
 * missing or empty, then parses the file into document. collectPageData and renderPage read Page
 * elements and their Line, HighLight, FreedomLine, Link and Note children. The update, delete and
 * remove methods change the tree and call saveAsync, and save writes the tree to a temp file that
 * is then renamed over the annotation file.
 */
package com.elnoren.reader.cache2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import com.gartetor.util.DisplayUtil;
import com.elnoren.reader.cache.NoteListener;
import com.elnoren.reader.note.FileCopier;
import com.elnoren.reader.note.LiberalLine;
import com.elnoren.reader.note.NoteContainer;
import com.elnoren.reader.note.NoteItem;
import com.elnoren.reader.note.NoteLink;
import com.elnoren.reader.note.NotePopViewContainer;
import com.elnoren.reader.note.NoteTextItem;
import com.elnoren.reader.note.NoteView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * One instance serves one book: bookId becomes the template's SSnum value and names the temp file
 * and the legacy files that are imported.
 */
public class NoteXmlParser {
	
	public final String TAG = "Note4XmlParser" ;
	
	/**
	 * Extension of the legacy annotation files looked up by the two import methods.
	 */
	public final String NOTE_EXT = ".ann";

	/**
	 * Extension of the file that save writes before it replaces the annotation file.
	 */
	public final String TEMP_EXT = ".temp" ;
	
	public final int BUFFER_SIZE = 1024;
	
	/**
	 * Null until loadNoteFile parses the file, and also null after a parse error; the read,
	 * render, page-update, remove and save methods return early while it is null.
	 */
	public Document document;
	
	/**
	 * renderPage fills this container's items and textItems lists from its pools; removePage,
	 * clearAllPages and removeLastItem hide, clear or shrink it.
	 */
	private NoteContainer container;
	
	private NotePopViewContainer popContainer;
	
	/**
	 * Only read by saveAndNotify when syncMode is set.
	 */
	protected NoteListener listener;

	/**
	 * Supplies the link handler and the current note color, and receives the zoom computed by
	 * renderPage.
	 */
	private NoteView noteView;

	private DocumentBuilderFactory factory;

	private DocumentBuilder builder;

	private String filePath;
	
	private String tempPath;
	
	private Context context;
	
	private Paint paint;
	
	/**
	 * Ratio of the current display height to the page height stored in the file; renderPage sets
	 * it for the matched page and passes it to every item it attaches.
	 */
	private float zoom;
	
	/**
	 * Set once loadNoteFile reaches the parse step, even when parsing failed and document is null;
	 * stays false when loading threw or the template could not be built.
	 */
	private boolean loaded = false;
	
	/**
	 * Coordinate multiplier for the element being rendered. renderPage sets it from the element's
	 * Relative height, and applyPenStyle and the three-argument parseFreedomLine read it
	 * afterwards. An element whose Relative does not split into three parts keeps the previous
	 * element's value.
	 */
	private float scale = 1f;
	
	/**
	 * Root searched for a legacy annotation file. Like noteDir, it must be set before loadNoteFile
	 * meets a missing or empty file, because the import builds its paths from both.
	 */
	private File baseDir ;
	
	private String noteDir ;
	
	/**
	 * Element names matched by renderPage; collectPageData and writeItemElement use the same names
	 * as literals, so a rename here must also be made there.
	 */
	private final String LINE_TAG = "Line" ;
	
	private final String HIGHLIGHT_TAG = "HighLight" ;
	
	private final String NOTE_TAG = "Note" ;
	
	private final String FREEDOM_LINE_TAG = "FreedomLine" ;
	
	private final String LINK_TAG = "Link" ;
	
	/**
	 * Last pen width computed by applyPenStyle; only that method reads it.
	 */
	private float penWidth = 5;
	
	public String bookId ;
	
	/**
	 * Format of the datetime attribute written on each item; collectPageData parses it back to
	 * find the newest item on each page.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
	
	//同步标记
	boolean syncMode = false;
	
	/**
	 * The shared paint starts as an anti-aliased fill; renderPage later changes its style, width
	 * and color for each element. If the DocumentBuilder cannot be created, the error is only
	 * logged and builder stays null, so a later loadNoteFile throws at the parse, which its catch
	 * logs.
	 */
	public NoteXmlParser(Context context, NoteView noteView, NoteContainer container, 
			NotePopViewContainer popContainer,String bookId) {
		this.context = context;
		this.container = container;
		this.popContainer = popContainer;
		this.noteView = noteView;
		paint = new Paint();				//画笔初始化
		paint.setAntiAlias(true);
		paint.setDither(false);
		paint.setStrokeJoin(Paint.Join.ROUND) ;
		paint.setStyle(Paint.Style.FILL) ;
		this.bookId = bookId ;
		try {
			factory = DocumentBuilderFactory.newInstance();
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			logError(e, "Note4XmlParser-constructor");
		}
	}
	
	public void setListener(NoteListener listener){
		this.listener = listener;
	}
	
	/**
	 * 
	 * <p>Description:加载批注文件到内存中<br />
	 * @param filePath 文件路径
	 */
	public void loadNoteFile(String filePath) {
		// A null or empty path leaves every field unchanged, loaded included.
		if( filePath==null||"".equals(filePath) ){
			return;
		}
		this.filePath = filePath;
		FileInputStream input = null;
		OutputStream out = null;
		OutputStreamWriter writer = null;
		try {
			File file = new File(filePath);
			// The temp file used by save sits beside the annotation file and is named bookId plus
			// TEMP_EXT.
			tempPath = file.getParent() + File.separator +bookId + this.TEMP_EXT ;
			// An empty file counts as missing. The short-circuit && runs importLegacyNote only in
			// that case, and the template is written only when no legacy file was copied in.
			if( (!file.exists() || file.length()==0) && !importLegacyNote(file) ){	//没有批注文件且无法导入旧文件时创建模板
				File parentFile = file.getParentFile();
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				file.createNewFile();
				out = new FileOutputStream(file);
				// The template declares gb2312 in its XML header, so the writer uses the same
				// charset for the parser to read it back.
				writer = new OutputStreamWriter(out, "gb2312");
				String dom = createNotationTemplate();
				// A null template (no bookId, or a serializer failure) returns before parsing and
				// leaves document and loaded unchanged; the finally block still closes the
				// streams.
				if (dom == null) {
					return;
				}
				writer.write(dom);
				out.flush();
				// writer.flush pushes the buffered characters into out before the finally block
				// closes both.
				writer.flush();
			}
			input = new FileInputStream(file);
			try{
				document = builder.parse(input);
			}catch (SAXException e) {
				document = null;
			}
			this.loaded = true;
		} catch (Exception e) {
			this.logError(e, "loadDom");
		}finally{
			try {
				if(out!=null){
					out.close();
				}
				if(writer!=null)
					writer.close();
				if(input!=null)
					input.close();
			} catch (Exception e) {
			}
		}
	}

	public boolean isLoaded(){
		return this.loaded ;
	}
	
	/**
	 * Tries the note directory's copy first, and falls back to the base directory's per-book
	 * folder only when that copy is absent.
	 */
	private boolean importLegacyNote(File file){
		if( !importFromNoteDir(file) ){
			return importFromBaseDir(file);
		}
		return true ;
	}
		
	/**
	 * Legacy layout baseDir/<bookId>/note.ann. The file is copied next to the target and into
	 * noteDir/note under the target's name, then the old file is deleted. Returns true whenever
	 * the old file existed, because the copy results are not checked.
	 */
	private boolean importFromBaseDir(File noteFile){
		File oldFile = new File( this.baseDir.getAbsolutePath() + File.separator + this.bookId + File.separator + "note" + this.NOTE_EXT );
		boolean ret = false ;
		if( oldFile.exists() ){
			FileCopier.copyFile(oldFile, noteFile.getParentFile(), noteFile.getName() );
			FileCopier.copyFile(oldFile, new File(this.noteDir + File.separator +"note" ), noteFile.getName() );
			FileCopier.delete(oldFile);
			ret = true ;
		}
		return ret ;
	}

	/**
	 * Legacy layout noteDir/note/<bookId>.ann; the file is copied beside the target under the
	 * target's name and the source is kept.
	 */
	private boolean importFromNoteDir(File noteFile){
		File oldFile = new File( this.noteDir + File.separator +"note" + File.separator + this.bookId + this.NOTE_EXT );
		boolean ret = false ;
		if( oldFile.exists() ){
			FileCopier.copyFile(oldFile, noteFile.getParentFile(), noteFile.getName() );
			ret = true ;
		}
		return ret ;
	}
	
	/**
	 * 
	 * <p>Description:获取页码数据来构造页码列表<br />
	 * @param data 数据集
	 * @param handler 消息处理器
	 */
	public void collectPageData( List<Map<String,Object>> data,Handler handler ) {
		// Builds one map per Page element whose Type is non-empty and whose Height is non-zero.
		// Each map is added to data as it is finished, and handler gets message 0 after each one.
		// A map holds the page number, type, zoomValue, the items grouped into lines, liberalLs,
		// highLts, notes and links, a haszoomimg flag set to true, and the newest item datetime in
		// milliseconds.
		if( document==null ) {
			return ;
		}
		NodeList noteList = document.getElementsByTagName("Page");
		if( noteList == null || noteList.getLength() == 0 ) {
			return ;
		}
		for (int i = 0; i < noteList.getLength(); i++) {	//遍历所有节点
			Element node = (Element) noteList.item(i);
			String _pageNum = node.getAttribute("PageNum");
			String _pageType = node.getAttribute("Type");
			if( _pageType == null || "".equals(_pageType) ) {
				continue ;
			}
			// A non-numeric Type throws NumberFormatException out of this method.
			int type = Integer.parseInt(_pageType);
			float w = NumberParser.parseInt(node.getAttribute("Height"));			//批注时的页面高度
			if( w == 0 ) {
				continue;
			}
			// Multiplying the stored Height by zoomValue gives 103; for example, Height 1030 gives
			// 0.1.
			float zoomValue = 103f/w ;
			Map<String,Object> aPageData = new HashMap<String,Object>();
			List<Map<String,Object>> lines = new ArrayList<Map<String,Object>>();
			List<Map<String,Object>> liberalLs = new ArrayList<Map<String,Object>>();
			List<Map<String,Object>> table = new ArrayList<Map<String,Object>>();
			List<Map<String,Object>> noteItems = new ArrayList<Map<String,Object>>();
			List<Map<String,Object>> noteLinks = new ArrayList<Map<String,Object>>();
			NodeList nl = node.getChildNodes(); 			//获取子节点
			// Only a page with no child nodes at all is skipped here.
			if( nl==null || nl.getLength()==0 ){	//如果没有item节点
				continue ;
			}
			// Newest parsed datetime among the page's items; stays 0 when none parse.
			long lastDate = 0 ;
			for (int itemIndex = 0; itemIndex < nl.getLength(); itemIndex++) {
				Node item = nl.item(itemIndex);				//得到Item节点				
				float sx = 0;
				float sy = 0;
				float ex = 0;
				float ey = 0;
				long date = 0 ;
				String datetime = null ;
				String relative = null ;
				float itemScale = 1f ;
				if(item instanceof Element){		//如果是元素节点
					Element e = (Element)item;		//转换成元素
					sx = NumberParser.parseFloat(e.getAttribute("X"));
					sy = NumberParser.parseFloat(e.getAttribute("Y"));
					ex = sx + NumberParser.parseFloat(e.getAttribute("Width"));
					ey = sy + NumberParser.parseFloat(e.getAttribute("Height"));
					datetime = e.getAttribute("datetime") ;
					// A missing or unparseable datetime only prints a stack trace, and the item is
					// still collected.
					try{
						date = this.dateFormat.parse(datetime).getTime() ;
						if( date>lastDate ){
							lastDate = date ;
						}
					}catch(ParseException exception){
						exception.printStackTrace() ;
					}
					relative = e.getAttribute("Relative") ;
					String[] items = relative.split(",") ;
					// Only the third field of Relative is used. When it differs from the page
					// Height, every coordinate is multiplied by Height/third*2: page Height 1000
					// with Relative "0,700,500" gives 4. A zero third field drops the item, and a
					// Relative without three fields keeps itemScale at 1.
					if( items!=null && items.length==3){
						float _height = NumberParser.parseFloat(items[2]) ;
						if( _height==0 ){
							continue ;
						}
						if( _height!=w ){			//如果按照当前高度算批注坐标不对则根据公式算出新的坐标
							itemScale = w/_height*2f ;			//放大系数
							sy *= itemScale ;
							ex *= itemScale ;
							ey *= itemScale ;
							sx *= itemScale ;
						}
					}
					Map<String,Object> aItem = new HashMap<String,Object>();
					aItem.put("sx", sx);
					aItem.put("sy", sy);
					aItem.put("ex", ex);
					aItem.put("ey", ey);
					String _pw = e.getAttribute("PenWidth");
					String _c = e.getAttribute("Color");
					// Pen width and color are stored only when present; the color goes through
					// toArgb, so consumers get an int with alpha 0x80.
					if( _pw!=null && !"".equals(_pw) ){
						//浮点型
						aItem.put("penWidth", Float.parseFloat(_pw));
					}
					if( _c!=null && !"".equals(_c) ){
						aItem.put("penColor", toArgb(Integer.parseInt(_c)));
					}
					
					// An element with any other name still builds aItem, but the map is added to
					// no list.
					if( "Line".equals(item.getNodeName()) ){
						lines.add(aItem);
					}else if( "HighLight".equals(item.getNodeName())){	//高亮
						table.add(aItem);
					}else if( "FreedomLine".equals(item.getNodeName()) ){	//自由线（曲线）
						// Freedom-line points use the same itemScale as the box, and their offset
						// is taken from the already scaled start point.
						LiberalLine liberal = parseFreedomLine(e, sx, sy, itemScale) ;
						if( liberal!=null ){
							aItem.put("liberalL", liberal );	//点链表
							liberalLs.add(aItem);
						}
					}else if( "Link".equals(item.getNodeName()) ) {	//链接
						aItem.put("link", buildNoteLink(e) ) ;
						noteLinks.add(aItem);
					}
					else if( "Note".equals(item.getNodeName())){
						aItem.put("content", e.getAttribute("Text"));
						noteItems.add(aItem);
					}
				}
			}
			aPageData.put("pageNum", _pageNum);
			aPageData.put("pageType", type);
			aPageData.put("zoomValue", zoomValue);
			aPageData.put("lines", lines);
			aPageData.put("liberalLs", liberalLs);
			aPageData.put("highLts", table);
			aPageData.put("notes", noteItems);
			aPageData.put("links", noteLinks) ;
			aPageData.put("haszoomimg", true);
			aPageData.put("datetime", lastDate ) ;			//最后一条记录时间
			data.add(aPageData);
			if( handler!=null ){
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * 
	 * <p>Description:将某一页的批注展现在界面上<br />
	 * @param pn 页码
	 * @param type 页码显示形式
	 * @param width 页面显示宽度
	 * @param height 页面显示高度
	 */
	public void renderPage(String pn, String type, int width, int height){
		// Finds each Page matching both pn and type and turns its child elements into pooled
		// NoteItem or NoteTextItem objects in the container. A matching page with no child nodes
		// ends the whole call, while one with zero Width or Height is skipped and the search goes
		// on.
		if( document==null || container==null || noteView==null ) {
			return;
		}
		NodeList noteList = document.getElementsByTagName("Page");
		if( noteList == null || noteList.getLength() == 0 ) {
			return ;
		}
	    Element element;
		for (int i = 0; i < noteList.getLength(); i++) {	//遍历所有节点
			element = (Element) noteList.item(i);
			String pageNum = element.getAttribute("PageNum");
			String pageType = element.getAttribute("Type");
			// pn and type must be non-null, and they are compared as strings, so "05" does not
			// match "5".
			if( !(pn.equals(pageNum) && type.equals(pageType)) ){
				continue;
			}
			NodeList nl = element.getChildNodes();
			if( nl==null || nl.getLength()==0 ){				//如果没有item节点
				return;
			}
			float _width = NumberParser.parseInt(element.getAttribute("Width"));				//批注时的页面宽度
			float _height = NumberParser.parseInt(element.getAttribute("Height")) ;			//批注时的页面高度
			if(_height == 0 || _width == 0){
				continue;
			}
			// Display height 1500 over a stored Height of 1000 gives zoom 1.5, which applyZoom
			// later applies to each item.
			zoom = ((float)height)/_height ;						//当前页面大小与批注时页面大小的缩放比
			this.container.setmPageWidth((int) _width); 					//设置批注时页面宽度
			this.container.setmPageHeight((int) _height);					//设置批注时页面高度
			noteView.setmZoomCurValue(zoom) ;
			
			for (int itemIndex = 0; itemIndex < nl.getLength(); itemIndex++) {		
				Node item = nl.item(itemIndex);		//得到Item节点				
				float sx = 0;
				float sy = 0;
				float ex = 0;
				float ey = 0;
				
				if(item instanceof Element){		//如果是元素节点
					Element e = (Element)item;		//转换成元素
					sx = NumberParser.parseFloat(e.getAttribute("X"));
					sy = NumberParser.parseFloat(e.getAttribute("Y"));
					ex = sx + NumberParser.parseFloat(e.getAttribute("Width"));
					ey = sy + NumberParser.parseFloat(e.getAttribute("Height"));
					String relative = e.getAttribute("Relative") ;
					String[] items = relative.split(",") ;
					if( items!=null && items.length==3){
						// Unlike collectPageData, this uses Float.parseFloat, so a non-numeric
						// third field throws here.
						float _height_Relative = Float.parseFloat(items[2]) ;
						if( _height_Relative==0 ){
							continue ;
						}
						// Sets the shared scale field that applyPenStyle and parseFreedomLine
						// read, so both calls must stay after this block.
						if( _height_Relative!=_height ){			//如果按照当前高度算批注坐标不对则根据公式算出新的坐标
							scale = _height/_height_Relative*2f ;			//放大系数
							sx *= scale ;
							sy *= scale ;
							ex *= scale ;
							ey *= scale ;
						}else{
							scale = 1 ;
						}
					}
					
					//设置画笔
					applyPenStyle(e);
					
					if( this.LINE_TAG.equals(item.getNodeName()) ){
						// Lines snap to horizontal or vertical by their longer side. From (10,20)
						// to (100,30), 90 beats 10, so ey becomes 20 and the line is horizontal;
						// equal sides give a vertical line.
						if( Math.abs(ex-sx)>Math.abs(ey-sy) ){			//横线
							ey = sy ;
						}
						else{
							ex = sx ;
						}
						paint.setStyle(Paint.Style.STROKE) ;
						paint.setStrokeCap(Paint.Cap.ROUND) ;
						NoteItem aItem = getLineItem();
						// Type codes 3, 4, 5 and 6 mark line, highlight, freedom line and link;
						// updateItemPosition and writeItemElement branch on the same codes.
						aItem.type = 3 ;
						this.attachItem(element, e, sx, sy, ex, ey, aItem );
						
					}else if( this.HIGHLIGHT_TAG.equals(item.getNodeName())){
						paint.setStyle(Paint.Style.FILL) ;
						paint.setStrokeCap(Paint.Cap.ROUND) ;
						NoteItem aItem = getLineItem();
						aItem.type = 4 ;
						this.attachItem(element, e, sx, sy, ex, ey, aItem );
						
					}else if( this.FREEDOM_LINE_TAG.equals(item.getNodeName()) ){
						paint.setStyle(Paint.Style.STROKE) ;
						paint.setStrokeCap(Paint.Cap.ROUND) ;
						LiberalLine liberal = parseFreedomLine(e, sx, sy) ;
						if( liberal!=null ){
							NoteItem aItem = getLineItem();
							aItem.type = 5 ;
							aItem.setmLiberalLine(liberal) ;					//点链表 
							this.attachItem(element, e, sx, sy, ex, ey, aItem );
						}
						
					}else if( this.LINK_TAG.equals(item.getNodeName()) ) {
						paint.setStyle(Paint.Style.STROKE) ;
						paint.setStrokeCap(Paint.Cap.ROUND) ;
						NoteLink link = buildNoteLink(e) ;
						NoteItem aItem = getLineItem();
						aItem.type = 6 ;
						aItem.setmNoteLink(link) ;
						this.attachItem(element, e, sx, sy, ex, ey, aItem );
						
					}else if( this.NOTE_TAG.equals(item.getNodeName()) ){
						String _noteText = e.getAttribute("Text");
						// Text items come from their own pool, refilled when it is empty, as
						// getLineItem does for line items.
						if(container.textItemPool.empty()){
							container.fillTextItemPool();
						}
						NoteTextItem noteItem = container.textItemPool.pop();
						noteItem.element = e ;
						noteItem.pageElement = element ;
						// A note box is a fixed 40 dp square at the stored position; the stored
						// Width and Height are ignored here.
						noteItem.init(sx, sy, sx+DisplayUtil.dpToPx(context, 40f), sy+DisplayUtil.dpToPx(context, 40f), zoom, _noteText, container,
								popContainer, noteView);
						noteItem.text = _noteText ;
						// Forcing the top byte to 0xff makes the text opaque, although toArgb gave
						// the paint alpha 0x80.
						noteItem.textView.setTextColor(paint.getColor()|0xff000000);
						container.textItems.add(noteItem);
						noteItem.applyZoom(zoom, 0, 0);	//传递缩放参数
					}
				}	
			}
		}
	}

	/**
	 * Sets both a hyperlink and a page target from the element; an absent attribute reads as an
	 * empty string under the DOM getAttribute contract. The link is given the note view's handler.
	 */
	private NoteLink buildNoteLink(Element element){
		NoteLink link = new NoteLink(this.context) ;
		String hyperlink = element.getAttribute("Hyperlink") ;
		String pageNum = element.getAttribute("PageNum") ;
		link.setTarget(hyperlink, NumberParser.parseInt(element.getAttribute("PageType")), NumberParser.parseInt(pageNum)) ;
		link.setHandler( this.noteView.getmNoteHandler() ) ;
		return link;
	}
	
	/**
	 * Uses the shared scale that renderPage left for the current element.
	 */
	private LiberalLine parseFreedomLine(Element e, float startX, float startY){
		return parseFreedomLine(e, startX, startY, scale) ;
	}
	
	/**
	 * Reads comma-separated POINTX and POINTY values up to the shorter list or the first empty
	 * entry. A point is kept only if it moves 5 or more on either axis from the last kept raw
	 * point, starting from (0,0): of (0,0), (3,2), (10,2), only (10,2) is kept. Kept points are
	 * multiplied by pointScale, and the offset is the first kept point minus the start position.
	 * Missing attributes give no points and leave the offset unset.
	 */
	private LiberalLine parseFreedomLine(Element e, float startX, float startY, float pointScale){
		LiberalLine liberal = new LiberalLine();	//新的点链表
		String sxs = e.getAttribute("POINTX");		//原先点链表x坐标序列
		String sys = e.getAttribute("POINTY");		//原先点链表y坐标序列
		List<PointF> points = new ArrayList<PointF>() ;
		//点是相邻的 分隔符为","
		String[] arrayX = sxs.split(",");
		String[] arrayY = sys.split(",");
		int min = Math.min(arrayX.length, arrayY.length) ;
		float lastX = 0, lastY = 0 ;
		float currentX, currentY ;
		for(int i = 0; i < min ; i++){
			if( TextUtils.isEmpty(arrayX[i]) || TextUtils.isEmpty(arrayY[i]) ){
				break;
			}
			currentX = Float.parseFloat(arrayX[i]);
			currentY = Float.parseFloat(arrayY[i]);
			if( ! (Math.abs(lastX-currentX) < 5 && Math.abs(lastY - currentY) < 5)){
				points.add( new PointF(pointScale * currentX, pointScale * currentY) );
				lastX = currentX ;
				lastY = currentY ;
			}
		}
		if( points.size()>0 ){
			liberal.setOffsetX(points.get(0).x - startX);
			liberal.setOffsetY(points.get(0).y - startY);
		}
		liberal.setPoints(points) ;
		return liberal ;
	}
	
	/**
	 * Links the item to its element and page element, so later moves and deletes can reach those
	 * DOM nodes. It then initialises the item with the shared paint, adds it to the container and
	 * applies the current zoom.
	 */
	private void attachItem(Element parent, Element item, float sx, float sy, float ex, float ey, NoteItem noteItem ){
		noteItem.element = item;
		noteItem.pageElement = parent;
		noteItem.init(sx, sy, ex, ey, noteView,paint,container, popContainer);
		container.items.add(noteItem);						//存进项链表
		noteItem.applyZoom(zoom, 0, 0);	//传递缩放参数
	}
	
	/**
	 * 
	 * <p>Description:颠倒色值低三个字节的顺序并设置半透明alpha<br />
	 * @param value 色值
	 * @return 转换后的色值
	 */
	public int toArgb(int value){
        int[] argb = new int[3];
        int len = argb.length;
        for( int i=0;i<len;i++ ){
            argb[i]= (value>>(8*i))&0x000000ff;
        }
        // Starting at 0x80000000 makes the result negative, so the file stores a negative decimal
        // that Integer.parseInt reads back; the shifted bytes never overlap it, so + acts as OR.
        int result = 0x80000000;			//转换后色值
        for( int i=0;i<len;i++ ){
            result+=argb[i]<<(8*(len-i-1));
        }
		return result;
	}
	
	/**
	 * Pops a pooled NoteItem, asking the container to refill the pool first when it is empty.
	 */
	private NoteItem getLineItem(){
		if( this.container.itemPool.empty() ){
			this.container.fillItemPool();
		}
		return this.container.itemPool.pop() ;
	}
	
	/**
	 * Pen width is halved whenever scale is not 1, so PenWidth 6 on a rescaled element draws at 3.
	 * An absent PenWidth gives 5, and an absent Color gives 0x800000ff.
	 */
	private void applyPenStyle(Element e){
		String _pw = e.getAttribute("PenWidth") ;
		String _c = e.getAttribute("Color");
		if(_pw != null && !"".equals(_pw)){
			//浮点型
			penWidth = Float.parseFloat(_pw);
			penWidth = penWidth * (scale!=1?0.5f: 1) ;
			paint.setStrokeWidth(penWidth);
		}else{
			paint.setStrokeWidth(5f);
		}
		if( _c != null && !"".equals(_c)){
			int penColor = Integer.parseInt(_c);
			paint.setColor(toArgb(penColor));
		}else{
			paint.setColor(0x800000ff);
		}	
	}
	
	/**
	 * 
	 * <p>Description:更新页码节点<br />
	 * @param item 批注线
	 * @param noteTextItem 批注文字文本框
	 * @param pageNum 页码
	 * @param pageType 页面显示样式
	 * @param width 页面宽度
	 * @param height 页面高度
	 */
	public void updatePageNote(NoteItem item, NoteTextItem noteTextItem, String pageNum, String pageType, String width, String height){
		//验证参数
		if( document==null ){
			return ;
		}
		// Writes the item and/or the text item into every Page whose PageNum and Type both match,
		// creating and appending a new Page when none matches, then saves. An invalid item aborts
		// the whole call even when the other one is valid.
		if(item == null && noteTextItem == null){
			return;
		}
		if (pageNum == null || "".equals(pageNum)) {
			return;
		}

		if (item != null && item.valid == false) {
			return;
		}
		if (noteTextItem != null && noteTextItem.valid == false) {
			return;
		}
		
		//遍历所有页码节点
		NodeList list = document.getElementsByTagName("Page");			
		// getElementsByTagName returns an empty list rather than null, so this branch covers a
		// document with no pages.
		if( list==null || list.getLength()==0 ){		//没有页码节点
			//添加页码节点
			Element page = createPageElement(pageNum, pageType, width, height);
			// getNotationElement returns null when the document has no Notation element, and
			// appendChild then throws.
			getNotationElement().appendChild(page);
			this.writeItemElement(item, noteTextItem, page, width, height);
		}else{
			Element element;
			boolean isPageTypeExisted = false ;
			for (int i = 0; i < list.getLength(); i++) {
				element = (Element) list.item(i);
				String pageNumStr = element.getAttribute("PageNum");
				if( pageNum.equals(pageNumStr)){
					String pageTypeStr = element.getAttribute("Type") ;
					// pageType is compared only after PageNum matches, and it must be non-null at
					// that point.
					if( pageType.equals(pageTypeStr)){
						this.writeItemElement(item, noteTextItem, element, width, height);
						isPageTypeExisted = true ;
					}
				}
			}
			// A new Page is created when nothing matched both keys, including when pages exist
			// only for other types.
			if( !isPageTypeExisted ){
				Element page = createPageElement(pageNum, pageType, width, height);
				getNotationElement().appendChild(page);
				this.writeItemElement(item, noteTextItem, page, width, height);	
			}
		}
		this.saveAsync() ;
	}
	
	/**
	 * Builds a Page with Insert 0 and raises TotalPage NUM by one (4 becomes 5), but does not
	 * attach it; callers append it under Notation. A TotalPage element with a numeric NUM is
	 * required, and the template provides one.
	 */
	public Element createPageElement(String pageNum, String pageType, String width, String height){
		Element page = document.createElement("Page");
		page.setAttribute("Type", pageType);
		page.setAttribute("PageNum", pageNum);
		page.setAttribute("Insert", "0");
		page.setAttribute("Width", width);
		page.setAttribute("Height", height);
		//更新计数
		Element element = (Element) document.getElementsByTagName("TotalPage").item(0);
		element.setAttribute("NUM", String.valueOf(Integer.parseInt(element.getAttribute("NUM")) + 1));
		return page ;
	}
	
	/**
	 * Returns the first Notation element, or null when the document has none.
	 */
	public Element getNotationElement(){
		NodeList notationList = document.getElementsByTagName("Notation");
		if(notationList == null || notationList.getLength() == 0){
			return null;
		}else{
			return (Element) notationList.item(0);				//得到父节点
		}
	}
	/**
	 * 
	 * <p>Description:更新节点<br />
	 * @param item 批注线item
	 * @param noteTextItem 批注文本框
	 * @param p 新位置
	 * 
	 */
	public void updateItemPosition(NoteItem item, NoteTextItem noteTextItem, PointF p){
		// Rewrites the stored attributes of an already written item from its current state, moves
		// its X and Y to p, and saves. Items without an element are left alone. When both are
		// given, X and Y are set only on the text item's element.
		Element e = null ;
		if(item != null && item.element != null){
			e = item.element ;
			if(e == null){
				return;
			}
			// The on-screen stroke width divided by the item's zoom gives the width at stored
			// scale: stroke 10 at zoom 2 is stored as 5.0.
			String pw = String.valueOf(item.paint.getStrokeWidth()/item.getmZoomCurValue()) ;
			//画笔宽度除以放大系数就为原来画笔系数
			e.setAttribute("PenWidth", pw);
			// fillItemAttributes also writes X and Y from the item's start point; the final lines
			// then overwrite them with p.
			fillItemAttributes( item, this.dateFormat, e, String.valueOf(this.container.getmPageWidth()),
					String.valueOf(this.container.getmPageHeight()) ) ;
			// Freedom lines rewrite their points. Links keep only the attributes of their current
			// mode, 3 for a page target and 0 for a hyperlink; other modes leave the link
			// attributes as they were.
			if( item.type==5 ){
				writePoints(e, item);
			}else if( item.type==6 ){
				NoteLink link = item.getmNoteLink() ;
				if( link.getMode()==3 ){
					e.removeAttribute("Hyperlink");
					e.setAttribute("PageNum", String.valueOf( link.getPageNum() ));
					e.setAttribute("PageType", String.valueOf(link.getPageType()));
				}else if( link.getMode()==0 ){
					e.removeAttribute("PageNum") ;
					e.removeAttribute("PageType") ;
					e.setAttribute("Hyperlink", String.valueOf(link.getHyperlink())) ;
				}
			}
		}
		if(noteTextItem != null && noteTextItem.element != null){
			e = noteTextItem.element ;
			if(e == null){
				return;
			}
			e.setAttribute("Text", noteTextItem.text) ;
			// Relative records the container's current page size, so collectPageData and
			// renderPage can rescale the note later.
			e.setAttribute("Relative", "0," + this.container.getmPageWidth() + 
					"," + this.container.getmPageHeight());
			// The view's text color goes through the same byte swap that load applies, so it
			// round-trips.
			e.setAttribute("Color", String.valueOf(toArgb(noteTextItem.textView.getTextColors().getDefaultColor())));
		}
		if( e!=null ){
			e.setAttribute("X", String.valueOf(p.x));
			e.setAttribute("Y", String.valueOf(p.y));
			this.saveAsync();
		}
	}
	
	/**
	 * 
	 * <p>Description:删除某批注节点<br />
	 * @param item 批注线item
	 * @param noteTextItem 批注文本框
	 */
	public void deleteItemNode(NoteItem item, NoteTextItem noteTextItem){
		// Detaches each given element from the page element stored beside it by attachItem or
		// writeItemElement. The Page itself stays even if it becomes empty, and the save runs even
		// when nothing was removed.
		if(item != null && item.element != null && item.pageElement != null){
			item.pageElement.removeChild(item.element);
		}
		if(noteTextItem != null && noteTextItem.element != null && noteTextItem.pageElement != null){
			noteTextItem.pageElement.removeChild(noteTextItem.element);
		}
		saveAsync();
	}
	
	/**
	 * 
	 * <p>Description:删除某页码节点<br />
	 * @param pageNum 页码
	 * @param pageType 页面显示样式
	 */
	public void removePage(String pageNum, String pageType) {
		// Removes Page elements matching both keys; if the removed page is the one on screen, the
		// container is hidden and cleared. TotalPage NUM is decremented once after the loop.
		if( document==null || container==null || noteView==null ) {
			return;
		}
		NodeList noteList = document.getElementsByTagName("Page");
		if( noteList == null || noteList.getLength() == 0 ) {
			return ;
		}
		Element element;
		for (int i = 0; i < noteList.getLength(); i++) {
			element = (Element) noteList.item(i);
			String t_pageNum = element.getAttribute("PageNum");
			String t_pageType = element.getAttribute("Type");
			if( pageNum.equals(t_pageNum) && pageType.equals(t_pageType)) {
				Node parentNode = element.getParentNode() ;
				parentNode.removeChild(element) ;
				// The keys are parsed as integers only to compare with the container's current
				// page, so non-numeric values throw here.
				int pn = Integer.parseInt(pageNum);
				int pt = Integer.parseInt(pageType);
				
				if( (pt == this.container.currentPageType) && (pn == this.container.currentPageNum) ){
					this.container.setVisibility(View.GONE);
					this.container.clearNotes();
				}
			}
		}
		
		Element e = (Element) document.getElementsByTagName("TotalPage").item(0);
		String p = String.valueOf(Integer.parseInt(e.getAttribute("NUM")) - 1);
		e.setAttribute("NUM", p);	
		saveAsync();
	}

	/**
	 * 
	 * <p>Description:清除批注文档<br />
	 */
	public void clearAllPages() {
		// Removes every Page element, hides and clears the container, and resets TotalPage NUM to
		// 0 before saving.
		if( document==null ){
			return;
		}
		NodeList noteList = document.getElementsByTagName("Page");
		if( noteList == null ) {
			return ;
		}
		Node node;
		int p = noteList.getLength();
		// The list from getElementsByTagName is live and shrinks as pages are removed, so the loop
		// runs from the end to keep each index valid.
		for (int i = p - 1; i >= 0; i--) {
			node = noteList.item(i);
			Node parentNode = node.getParentNode() ;
			parentNode.removeChild(node) ;
		}
		this.container.setVisibility(View.GONE);
		this.container.clearNotes();
		Element e = (Element) document.getElementsByTagName("TotalPage").item(0);
		e.setAttribute("NUM", String.valueOf(0));	
		saveAsync();
	}
	/**
	 * 
	 * <p>Description:删除最后一个节点<br />
	 * @param pn 页码
	 * @param pt 页面显示样式
	 */
	public void removeLastItem(String pn, String pt){
		// Undoes the newest annotation on a page: the name of the page's last DOM child decides
		// whether the container's last text item or last line item is removed.
		Element e = this.findPageElement(pn, pt) ;
		if( e==null ){
			return;
		}
		Node lastChild = null;
		if(e.hasChildNodes()){
			lastChild = e.getLastChild();
			if( lastChild.getNodeName() == null ) {
				return;
			}
			// Relies on the container's items and textItems lists ending with the item whose
			// element is the page's last child.
			if( lastChild.getNodeName().equals("Note")){	//批注文本框
				this.container.textItems.getLast().remove() ;
			}else{
				this.container.items.getLast().remove() ;
			}
			// Once the page has no children, it is removed and TotalPage NUM is decremented, the
			// reverse of createPageElement.
			if( ! e.hasChildNodes() ){		//如果是空的则删除Page节点
				Node parentNode = e.getParentNode() ;
				parentNode.removeChild(e) ;
				e = (Element) document.getElementsByTagName("TotalPage").item(0);
				String p = String.valueOf(Integer.parseInt(e.getAttribute("NUM")) - 1);
				e.setAttribute("NUM", p);	
			}
		}
		
		// Saves whether or not anything was removed.
		saveAsync();
	}
	
	/**
	 * 查找指定页码和页面显示样式的页节点
	 * 
	 * @param pn 页码
	 * @param pt 页面显示样式
	 * @return 页节点，找不到时为null
	 */
	
	private Element findPageElement(String pn, String pt){
		// Returns the first Page whose PageNum and Type equal pn and pt. Returns null when none
		// matches, or when document, container or noteView is null.
		if( this.document==null ){
			return null ;
		}
		if( container==null ){
			return null;
		}
		if( noteView==null ){
			return null;
		}
		NodeList list = document.getElementsByTagName("Page");
		if (list == null || list.getLength() == 0) {
			return null;
		}
		Element e ;
		for (int i = 0; i < list.getLength(); i++) {
			e = (Element) list.item(i);
			String p = e.getAttribute("PageNum");
			String t = e.getAttribute("Type");
			if(pn.equals(p) && pt.equals(t)){
				return e ;
			}
		}
		return null ;
	}
	
	/**
	 * 
	 * <p>Description:写批注节点<br />
	 * @param item 批注线item
	 * @param noteTextItem 批注文本框
	 * @param element 批注页节点
	 * @param pn 页面宽度
	 * @param pt 页面高度
	 */
	private void writeItemElement(NoteItem item, NoteTextItem noteTextItem, Element element, String pn, String pt){			
		
		// pn and pt carry the page width and height from updatePageNote and are stored in Relative
		// as "0,pn,pt". Type 3 maps to Line, 4 and 1 to HighLight, 5 to FreedomLine and 6 to Link;
		// any other type writes no item element.
		if(item != null){
			Element e = null;
			if(item.type == 3){
				e = document.createElement("Line");
				e.setAttribute("PenWidth", String.valueOf(item.paint.getStrokeWidth()/item.getmZoomCurValue()));
				fillItemAttributes( item, this.dateFormat, e, pn, pt);
			}else if(item.type == 5){
				e = this.createFreedomLineElement(item, this.dateFormat, pn, pt);
			}else if(item.type == 4){
				e = document.createElement("HighLight");
				fillItemAttributes( item, this.dateFormat, e, pn, pt);
			}else if( item.type == 1 ){
				// Type 1 moves Y up by half the stored pen width, replacing the Y from
				// fillItemAttributes: startY 100 with stroke 8 at zoom 2 gives PenWidth 4.0 and Y
				// 98.0.
				e = document.createElement("HighLight");
				e.setAttribute("PenWidth", String.valueOf(item.paint.getStrokeWidth()/item.getmZoomCurValue()));
				fillItemAttributes( item, this.dateFormat, e, pn, pt);
				e.setAttribute("Y", String.valueOf( item.startY -Float.parseFloat( e.getAttribute("PenWidth"))/2 ) );
			} else if (item.type == 6) {
				e = createLinkElement(item, this.dateFormat, pn, pt);
			}
			
			if(e != null){
				element.appendChild(e);
				// The item keeps references to its new element and page element, so later moves
				// and deletes can find them.
				item.element = e;
				item.pageElement = element;
				// Points are written only after the element exists, because
				// createFreedomLineElement does not add them.
				if( item.type==5 ){
					this.writePoints(e, item) ;
				}
			}
		}
		
		if(noteTextItem != null){
			// Note elements get a fixed 72 by 72 size and the view's current color, not the text
			// item's own color.
			Element e = document.createElement("Note");
			e.setAttribute("Relative", "0," + pn + "," + pt);
			e.setAttribute("X",String.valueOf( noteTextItem.x) );
			e.setAttribute("Y", String.valueOf(noteTextItem.y));
			e.setAttribute("Width", String.valueOf(72));
			e.setAttribute("Height", String.valueOf(72));
			e.setAttribute("Color", String.valueOf(toArgb(noteView.currentColor)));
			e.setAttribute("datetime", this.dateFormat.format(new Date()) );		//修改时间
			e.setAttribute("Text", noteTextItem.text);
			element.appendChild(e);
			noteTextItem.element = e;
			noteTextItem.pageElement = element;
		}
	}

	/**
	 * Returns null for an item without a link. Mode 0 or 1 stores Hyperlink, mode 3 stores PageNum
	 * and PageType, and other modes store only the box, pen width and color.
	 */
	private Element createLinkElement(NoteItem item, SimpleDateFormat dateFormat,
			String pageNum, String pageType) {
		Element linkElement;
		NoteLink link = item.getmNoteLink() ;
		if( link==null ){
			return null;
		}
		linkElement = document.createElement("Link");
		this.fillItemAttributes(item, dateFormat, linkElement, pageNum, pageType) ;
		linkElement.setAttribute("PenWidth", String.valueOf(item.paint.getStrokeWidth()/item.getmZoomCurValue())) ;
		if( link.getMode()==0 || link.getMode()==1 ){
			linkElement.setAttribute("Hyperlink", link.getHyperlink());
		}else if( link.getMode()==3 ){				//页码链接
			linkElement.setAttribute("PageNum", String.valueOf( link.getPageNum() ));
			linkElement.setAttribute("PageType", String.valueOf(link.getPageType()));
		}
		return linkElement;
	}

	/**
	 * Each value is followed by a comma, so points (1,2) and (3,4) give POINTX "1.0,3.0,".
	 * String.split drops the trailing empty field, so parseFreedomLine reads back the same count.
	 */
	private void writePoints(Element linkElement, NoteItem item) {
		String POINTX = "";
		String POINTY = "";
		
		LiberalLine freedomLine = item.getmLiberalLine();
		List<PointF> points = freedomLine.getPoints(); 
		for(PointF point: points){
			POINTX += String.valueOf(point.x) + ",";
			POINTY += String.valueOf(point.y) + ",";
		}
		linkElement.setAttribute("POINTX", POINTX);
		linkElement.setAttribute("POINTY", POINTY);
	}

	/**
	 * Writes Relative, X, Y, Width, Height, Color and datetime from the item's box. X and Y are
	 * truncated to int, while Width and Height keep fractions. For type 1, the box grows by the
	 * stored pen width, half on each side: startX 50.7 with stroke 6 at zoom 2 gives X 48 and 3
	 * more Width.
	 */
	private void fillItemAttributes(NoteItem item, SimpleDateFormat dateFormat, Element linkElement,
			String pageNum, String pageType) {
		float _width = item.endX - item.startX;
		float _height = item.endY - item.startY;
		linkElement.setAttribute("Relative", "0," + pageNum + "," + pageType);
		int x = (int) (item.startX);
		int y = (int) (item.startY);
		if (item.type == 1) {
			x = (int) (x - item.paint.getStrokeWidth() / item.getmZoomCurValue() / 2);
			y = (int) (y - item.paint.getStrokeWidth() / item.getmZoomCurValue() / 2);
			_width += item.paint.getStrokeWidth() / item.getmZoomCurValue();
			_height += item.paint.getStrokeWidth() / item.getmZoomCurValue();
		}
		
		linkElement.setAttribute("X", String.valueOf(x));
		linkElement.setAttribute("Y", String.valueOf(y));
		// A zero extent is stored as "0" for lines; other types copy whatever PenWidth the element
		// already holds.
		if (_width != 0) {
			linkElement.setAttribute("Width", String.valueOf(_width));
		} else {
			if (item.type == 3) {
				linkElement.setAttribute("Width", "0");
			} else {
				linkElement.setAttribute("Width", linkElement.getAttribute("PenWidth"));
			}
		}
		
		if (_height != 0) {
			linkElement.setAttribute("Height", String.valueOf(_height));
		} else {
			if (item.type == 3) {
				linkElement.setAttribute("Height", "0");
			} else {
				linkElement.setAttribute("Height", linkElement.getAttribute("PenWidth"));
			}
		}
		
		linkElement.setAttribute("Color", String.valueOf(toArgb(item.paint.getColor())));
		linkElement.setAttribute("datetime", dateFormat.format(new Date()) );
	}

	/**
	 * Unlike fillItemAttributes, this keeps X and Y as floats and stores a zero Width or Height as
	 * is; writePoints adds the points separately.
	 */
	public Element createFreedomLineElement(NoteItem item, SimpleDateFormat dateFormat, String pn, String pt) {
		Element e ;
		e = document.createElement("FreedomLine");
		e.setAttribute("PenWidth", String.valueOf(item.paint.getStrokeWidth()/item.getmZoomCurValue()));
		e.setAttribute("Relative", "0," + pn + "," + pt);
		e.setAttribute("X", String.valueOf(item.startX));
		e.setAttribute("Y", String.valueOf(item.startY));
		e.setAttribute("Width", String.valueOf((item.endX - item.startX)));
		e.setAttribute("Height", String.valueOf((item.endY - item.startY)));
		e.setAttribute("Color", String.valueOf(toArgb(item.paint.getColor())));
		e.setAttribute("datetime", dateFormat.format(new Date()) );
		return e ;
	}
	
	/**
	 * 
	 * <p>Description:保存xml文件<br />
	 */
	public synchronized void save(){
		// Writes the whole tree to the temp file and only then replaces the annotation file, so a
		// failed transform deletes the temp file and leaves the previous annotation file as it
		// was. synchronized keeps concurrent calls from writing the temp file at the same time.
		if(document == null || this.filePath==null || this.tempPath==null ){
			return;
		}
		File tempFile = new File(this.tempPath) ;
		File f = new File(this.filePath) ;
		Transformer tf = null;
		FileOutputStream os = null;
		
		try {
			tf = TransformerFactory.newInstance().newTransformer();
			DOMSource source = new DOMSource(document);
			if( !tempFile.exists() ){
				tempFile.createNewFile() ;
			}
			os = new FileOutputStream(tempFile);
			StreamResult result = new StreamResult(os);
			// GB2312 matches the encoding declared by the template that loadNoteFile writes.
			tf.setOutputProperty(OutputKeys.ENCODING, "GB2312");
			tf.transform(source, result);
		} catch (Exception e) {
			this.logError(e, "save");
			tempFile.delete();
		}finally{
			if( tf!=null ){
				tf.reset() ;
			}
			if( os!=null ){
				try {
					os.close();
				} catch (Exception e) {
				}
			}
		}
		
		// The temp file exists here only after a successful transform; the old file is deleted and
		// the temp file is moved into its name.
		if( tempFile.exists() ){
			f.delete();
			tempFile.renameTo(f) ;
		}
	}

	/**
	 * 
	 * <p>Description:生成批注文档模板<br />
	 * @return 模板字符串
	 */
	private String createNotationTemplate(){
		// Builds the empty skeleton: a Notation root, Book details whose SSnum holds bookId, a
		// Noter block with the creation time, and a TotalPage with NUM 0 that createPageElement
		// and the remove methods keep up to date. Returns null when bookId is null or
		// serialization fails.
		if( bookId==null ){
			return null ;
		}
		String content = null ;
		XmlSerializer serializer= null; 

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
		StringWriter writer = null ;
		try {
			serializer = Xml.newSerializer();
			writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("gb2312", true); 
			serializer.startTag("", "Notation" );
			serializer.attribute("", "Version", "1.0");
			serializer.startTag("", "Book");
			serializer.startTag("", "BookName");serializer.attribute("", "value", "" );serializer.endTag("", "BookName");
			serializer.startTag("", "Author");serializer.attribute("", "value", "" );serializer.endTag("", "Author");
			serializer.startTag("", "Publisher");serializer.attribute("", "value", "" );serializer.endTag("", "Publisher");
			serializer.startTag("", "PublishTime");	serializer.attribute("", "value", "" ); serializer.endTag("", "PublishTime");
			serializer.startTag("", "SSnum");serializer.attribute("", "value",this.bookId  );	serializer.endTag("", "SSnum");
			serializer.endTag("", "Book");
			serializer.startTag("", "Noter");
			serializer.startTag("", "UserID");	serializer.attribute("", "value", "" );	serializer.endTag("", "UserID");
			serializer.startTag("", "CreateTime");	serializer.attribute("", "value",dateFormat.format( new Date() ));serializer.endTag("", "CreateTime");
			serializer.startTag("",  "ModifyTime" );	serializer.attribute("", "value", "" );	serializer.endTag("",  "ModifyTime" );
			serializer.endTag("", "Noter");
			serializer.startTag("", "TotalPage" );	serializer.attribute("", "NUM", "0" );serializer.endTag("", "TotalPage" );
			serializer.endTag("", "Notation" ) ;
			serializer.endDocument();
		}catch (Exception e) {
			this.logError(e, "onCreate");
			try {
				if(serializer != null){
					serializer.flush();
				}
				if(writer != null){
					writer.flush();
					writer.close();
				}
			} catch (IOException ex) {
				this.logError(ex, "onCreate");
			}
			return content;
		}
		content = writer.toString();
		return content;
	}
	
	private void logError(Exception e, String method){
		// Logs the exception with its trace, then logs the message and each stack frame separately
		// under a tag that names the method. An exception from that second pass is caught and
		// logged under errorPrinter.
		Log.e(this.TAG, method, e) ;
		try{
			Log.e(this.TAG+":"+method, e.getMessage()) ;
			StackTraceElement[] errors = e.getStackTrace() ;
			for( int index=0;index<errors.length;index++){
				Log.e(this.TAG+":"+method, errors[index].toString()) ;
			}
		}catch(Exception ex){
			Log.e(this.TAG+":"+"errorPrinter", ex.getMessage()) ;
		}
	}
	
	public void saveAsync(){
		// Starts a new SaveTask for each call unless syncMode is set.
		if( this.syncMode ){			//同步方式
			return ;
		}
		new SaveTask(this).start() ;
	}
	
	public void saveAndNotify(int what){
		// In sync mode the listener, which must then be non-null, is told false at once with the
		// same code; otherwise a SaveAndNotifyTask is started with it.
		if( this.syncMode ){			//同步保存的话直接返回
			this.listener.onSaveNoteComplete(false, what) ;
			return ;
		}
		new SaveAndNotifyTask(this, what).start();
	}

	/**
	 * Needed before loadNoteFile only when that method meets a missing or empty annotation file.
	 */
	public void setBaseDir(File baseDir) {
		this.baseDir = baseDir;
	}

	public void setNoteDir(String noteDir) {
		this.noteDir = noteDir;
	}

}
