/*
 * Keeps an in-memory XML DOM of per-page highlights and notes for one book, identified by ssNum,
 * and writes it back to disk. Call load first: it creates a skeleton file if the file is missing
 * or empty, then parses it into document. Until load succeeds, every reader and mutator returns
 * early because document is null. getPageMaps and collectHighLights turn Page/HighLight elements
 * into HighLightInfo objects. addHighLight and the set/remove methods edit the DOM, then call
 * scheduleSave. save writes the DOM to a temp file next to the XML file and renames it over
 * xmlPath.
 */
package com.elnoren.reader.cache2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;
import android.util.Xml;

import com.elnoren.reader.document.HighLightInfo;
import com.elnoren.reader.note.PdfNoteView;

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
 * Pdf笔记、划线xml解析器
 * 
 */
public class PdfNoteXmlParser {
    /**
     * Pdf笔记视图
     */
    private PdfNoteView noteView;
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * Log标签
     */
    public final String logTag = "Note4XmlParserPdf";
    /**
     * 文档Document DOM
     */
    public Document document;
    /**
     * 文档建造工厂
     */
    private DocumentBuilderFactory documentBuilderFactory;
    /**
     * 文档建造器
     */
    private DocumentBuilder documentBuilder;
    /**
     * xml文件路径
     */
    private String xmlPath;
    /**
     * 临时xml文件路径
     */
    private String tempPath;
    /**
     * 日期时间格式
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * 笔记文件后缀
     */
    public final String annotationSuffix = "_txt.ann";
    /**
     * 笔记临时文件后缀
     */
    public final String tempSuffix = "_txt.temp";
    public final int bufferSize = 1024;
    /**
     * 书籍SS号
     */
    public String ssNum;
    /**
     * 是否已加载
     */
    private boolean loaded = false;
    /**
     * 划线标签
     */
    private final String highlightTag = "HighLight";

    /**
     * 是否正在保存中
     */
    boolean saving = false;

    private String bookName;

    private File xmlFile;

    /**
     * Builds the DOM parser used by load and registers this parser with the view, so the view can
     * call back into it.
     */
    public PdfNoteXmlParser(Context context, PdfNoteView nPdfView, String ssNum) {
        noteView = nPdfView;
        paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔抗锯齿
        paint.setDither(false);// 设置画笔抖动
        paint.setStrokeJoin(Paint.Join.ROUND);// 设置连接处的效果
        paint.setStyle(Paint.Style.FILL);
        this.ssNum = ssNum;
        try {
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            // On failure documentBuilder stays null. load then fails inside its try, logs
            // "loadDom", and leaves loaded false.
            logError(e, "Note4XmlParser-constructor");
        }
        // 关联笔记解析器
        noteView.setNoteXmlParser(this);
    }

    /**
     * 从指定路径读取笔记xml文件
     * 
     * @param filePath
     *            xml文件路径
     */
    public void load(String filePath) {
        // A null or empty path leaves xmlPath and tempPath unset, so save later returns without
        // writing.
        if (filePath == null || "".equals(filePath)) {
            return;
        }
        this.xmlPath = filePath;
        FileInputStream xmlFis = null;
        FileOutputStream output = null;
        OutputStreamWriter writer = null;
        try {
            // 初始化文件路径
            File file = new File(filePath);
            // The temp file sits beside the XML file and is named from ssNum; for example
            // /notes/b.ann with ssNum "123" gives /notes/123_txt.temp.
            tempPath = file.getParent() + File.separator + ssNum + tempSuffix;
            // A zero-length file is treated the same as a missing one and gets the skeleton
            // written into it.
            if (!file.exists() || file.length() == 0) {
                // 获取文件父目录
                File parentDir = file.getParentFile();
                if (!parentDir.exists()) {
                    // 创建文件目录
                    parentDir.mkdirs();
                }
                // 创建文件
                file.createNewFile();
                output = new FileOutputStream(file);
                // 写入笔记xml文件
                writer = new OutputStreamWriter(output, "gb2312");
                String xmlStr = buildEmptyXml();
                // A null skeleton (ssNum is null) leaves the newly created file empty and loaded
                // false. The finally block still closes the streams.
                if (xmlStr == null) {
                    return;
                }
                // 把xmlStr写入文件
                writer.write(xmlStr);
                output.flush();// 清空缓冲区
                // The writer's flush pushes its buffered, encoded text into output. This has to
                // happen here because finally closes output before writer, and text still held in
                // the writer would not reach the file.
                writer.flush();
            }
            // 构造输入流
            xmlFis = new FileInputStream(file);
            // 解析xml文件
            try {
                // Parses either the existing file or the skeleton just written.
                document = documentBuilder.parse(xmlFis);
            } catch (SAXException e) {
                // Malformed XML leaves document null, but loaded is still set to true below, so
                // isLoaded can be true while every other method returns early.
                document = null;
            }
            // True means load ran to the end, not that a usable document exists.
            this.loaded = true;
        } catch (Exception e) {
            // IO errors, or a null documentBuilder, land here: the error is logged and loaded
            // stays false.
            logError(e, "loadDom");
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (writer != null) {
                    writer.close();
                }
                if (xmlFis != null) {
                    xmlFis.close();
                }
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * 笔记是否已加载
     * 
     * @return
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 获取所有的页面划线
     * 
     * @return
     */
    public List<Map<String, Object>> getPageMaps() {
        // Returns null rather than an empty list when nothing is loaded, so callers must check for
        // both.
        if (document == null) {
            return null;
        }
        List<Map<String, Object>> pageMapList = new ArrayList<Map<String, Object>>();
        // 获取所有的<Page>节点
        NodeList pageNodeList = document.getElementsByTagName("Page");
        if (pageNodeList == null || pageNodeList.getLength() == 0) {
            return pageMapList;
        }
        for (int i = 0; i < pageNodeList.getLength(); i++) {
            Element pageElement = (Element) pageNodeList.item(i);
            String pageNum = pageElement.getAttribute("PageNum");
            String tempPageType = pageElement.getAttribute("Type");
            // The page's Height attribute is read into this value. A result of 0 skips the page,
            // which also keeps the division below from dividing by zero.
            float tempWidth = NumberParser.parseInt(pageElement
                    .getAttribute("Height"));
            if (tempWidth == 0) {
                continue;
            }
            // For example, Height "1030" gives zoomValue 103 / 1030 = 0.1f.
            float zoomValue = 103f / tempWidth;
            // Pages with no Type are skipped. A non-numeric Type makes Integer.parseInt throw
            // NumberFormatException, which is not caught in this method.
            if (tempPageType == null || "".equals(tempPageType)) {
                continue;
            }
            int pageType = Integer.parseInt(tempPageType);
            // 获取页面所有划线
            NodeList lineNodeList = pageElement.getChildNodes();
            if (lineNodeList == null || lineNodeList.getLength() == 0) {
                continue;
            }
            Map<String, Object> pageMap = new HashMap<String, Object>();
            List<HighLightInfo> highLightList = new ArrayList<HighLightInfo>();
            // Tracks the newest DateTime among the page's highlights, in epoch milliseconds.
            long latestDatetime = 0;
            for (int j = 0; j < lineNodeList.getLength(); j++) {
                Node node = lineNodeList.item(j);
                if (node instanceof Element) {
                    Element itemChild = (Element) node;
                    if (highlightTag.equals(itemChild.getTagName())) {
                        // 封装HighLightInfo对象
                        HighLightInfo info = new HighLightInfo();
                        info.mXmlParent = pageElement;
                        info.mXmlSelf = itemChild;
                        info.noteType = (NumberParser.parseInt(itemChild
                                .getAttribute("NoteType")));
                        info.imgWidth = (NumberParser.parseInt(itemChild
                                .getAttribute("ImgWidth")));
                        info.imgHeight = (NumberParser.parseInt(itemChild
                                .getAttribute("ImgHeight")));
                        info.pageType = (NumberParser.parseInt(tempPageType));
                        info.pageNo = (NumberParser.parseInt(pageNum));
                        info.tipText = itemChild.getAttribute("TipTxt");
                        // Float.parseFloat and Integer.parseInt throw NumberFormatException on a
                        // missing (empty) attribute. collectHighLights uses NumberParser for the
                        // same fields instead.
                        info.startX = Float.parseFloat(itemChild
                                .getAttribute("StartX"));
                        info.endX = Float.parseFloat(itemChild
                                .getAttribute("EndX"));
                        info.startY = Float.parseFloat(itemChild
                                .getAttribute("StartY"));
                        info.endY = Float.parseFloat(itemChild
                                .getAttribute("EndY"));
                        info.color = Integer.parseInt(itemChild
                                .getAttribute("Color"));
                        // Only ParseException is caught. An unparsable DateTime leaves
                        // info.dateTime at its default and does not change latestDatetime.
                        try {
                            String datetime = itemChild.getAttribute("DateTime");
                            Date date = dateFormat.parse(datetime);
                            long tempMilliseconds = date.getTime();
                            if (tempMilliseconds > latestDatetime) {
                                latestDatetime = tempMilliseconds;
                            }
                            info.dateTime = tempMilliseconds;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // 设置笔记内容
                        if (info.noteType == 2) {
                            info.noteText = itemChild.getAttribute("NoteText");
                        }
                        highLightList.add(info);
                    }
                }
            }
            // Values are boxed: pageNum is a String, pageType an Integer, t_HIGH the HighLightInfo
            // list, zoomValue a Float, datetime a Long.
            if (highLightList.size() > 0) {
                pageMap.put("pageNum", pageNum);
                pageMap.put("pageType", pageType);
                pageMap.put("t_HIGH", highLightList);
                pageMap.put("zoomValue", zoomValue);
                pageMap.put("datetime", latestDatetime);
            }
            // Pages without HighLight children leave pageMap empty and are left out of the result.
            if (pageMap.size() > 0) {
                pageMapList.add(pageMap);
            }
        }
        return pageMapList;
    }

    /**
     * 收集划线
     * 
     * @param highLightList
     *            划线暂存容器
     * @param pageNum
     *            页码
     * @param pageType
     *            页类型
     */
    public void collectHighLights(ArrayList<HighLightInfo> highLightList,
            String pageNum, String pageType) {
        // Appends to the caller's list instead of returning one. A page matches only when both
        // PageNum and Type are equal strings, so "05" does not match "5".
        if (document == null) {
            return;
        }
        // 获取所有的<Page>节点
        NodeList pageNodeList = document.getElementsByTagName("Page");
        if (pageNodeList == null || pageNodeList.getLength() == 0) {
            return;
        }
        for (int i = 0; i < pageNodeList.getLength(); i++) {
            Element pageElement = (Element) pageNodeList.item(i);
            String tempPageNum = pageElement.getAttribute("PageNum");
            String tempPageType = pageElement.getAttribute("Type");
            // Parsed for every page before the match test, and copied into each HighLightInfo of a
            // matching page.
            int pageTypeInt = NumberParser.parseInt(tempPageType);
            int pageNumInt = NumberParser.parseInt(tempPageNum);

            if (pageNum.equals(tempPageNum) && pageType.equals(tempPageType)) {
                // 获取页面所有划线
                NodeList lineNodeList = pageElement.getChildNodes();
                if (lineNodeList == null || lineNodeList.getLength() == 0) {
                    // return rather than continue: a matching page with no child nodes stops the
                    // scan of all later pages.
                    return;
                }
                float width = NumberParser.parseInt(pageElement
                        .getAttribute("Width"));
                float height = NumberParser.parseInt(pageElement
                        .getAttribute("Height"));
                // continue: a matching page whose Width or Height parses to 0 is skipped, and the
                // scan goes on to later Page elements that may carry the same number and type.
                if (width == 0 || height == 0) {
                    continue;
                }
                // 轮询页面所有划线
                int size = lineNodeList.getLength();
                for (int j = 0; j < size; j++) {
                    Node node = lineNodeList.item(j);
                    if (node instanceof Element) {
                        Element itemChild = (Element) node;
                        if (highlightTag.equals(itemChild.getTagName())) {
                            // 封装HighLightInfo对象
                            HighLightInfo info = new HighLightInfo();
                            info.pageType = pageTypeInt;
                            info.pageNo = pageNumInt;
                            info.mXmlParent = pageElement;
                            info.mXmlSelf = itemChild;
                            info.noteType = (NumberParser.parseInt(itemChild
                                    .getAttribute("NoteType")));
                            info.imgWidth = (NumberParser.parseInt(itemChild
                                    .getAttribute("ImgWidth")));
                            info.imgHeight = (NumberParser.parseInt(itemChild
                                    .getAttribute("ImgHeight")));
                            info.color = NumberParser.parseInt(itemChild
                                    .getAttribute("Color"));
                            // NoteText is read for every note type here, unlike getPageMaps.
                            // DateTime and TipTxt are not read here.
                            info.noteText = itemChild.getAttribute("NoteText");
                            info.startX = NumberParser.parseFloat(itemChild
                                    .getAttribute("StartX"));
                            info.startY = NumberParser.parseFloat(itemChild
                                    .getAttribute("StartY"));
                            info.endX = NumberParser.parseFloat(itemChild
                                    .getAttribute("EndX"));
                            info.endY = NumberParser.parseFloat(itemChild
                                    .getAttribute("EndY"));
                            highLightList.add(info);
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加笔记划线
     * 
     * @param info
     *            划线对象
     * @param pageNum
     *            页码
     * @param type
     *            页类型
     * @param height
     * @param width
     */
    public void addHighLight(HighLightInfo info, String pageNum, String type,
            String width, String height) {
        // Returns without saving when nothing is loaded or pageNum is empty.
        if (document == null || pageNum == null || "".equals(pageNum)) {
            return;
        }
        // 获取所有的<Page>节点
        NodeList pageNodeList = document.getElementsByTagName("Page");
        // With no Page elements yet, the new page goes directly under the first Notation element.
        if (pageNodeList == null || pageNodeList.getLength() == 0) {
            Element pageElement = createPageElement(pageNum, type, width,
                    height);
            getNotationElement().appendChild(pageElement);
            appendHighLight(info, pageElement, width, height);
        } else {
            boolean isExist = false;
            // The loop does not break. If several Page elements share this number and type, the
            // highlight is appended to each of them, and info's mXmlParent and mXmlSelf end up
            // pointing at the last one.
            for (int i = 0; i < pageNodeList.getLength(); i++) {
                Element pageElement = (Element) pageNodeList.item(i);
                String tempNum = pageElement.getAttribute("PageNum");
                String tempType = pageElement.getAttribute("Type");
                if (pageNum.equals(tempNum) && type.equals(tempType)) {
                    isExist = true;
                    appendHighLight(info, pageElement, width, height);
                }
            }
            // Creates the page only when no existing page matched both number and type.
            if (!isExist) {
                Element pageElement = createPageElement(pageNum, type, width,
                        height);
                getNotationElement().appendChild(pageElement);
                appendHighLight(info, pageElement, width, height);
            }
        }
        // 异步保存笔记
        scheduleSave();
    }

    /**
     * 创建一个划线命令page节点
     * 
     * @param pageNum
     *            页码
     * @param type
     *            页类型
     * @param height
     *            页高度
     * @param width
     *            页宽度
     * @return
     */
    public Element createPageElement(String pageNum, String type, String width,
            String height) {
        // The new Page is not attached here; callers append it under Notation.
        Element pageElement = document.createElement("Page");
        pageElement.setAttribute("Type", type);
        pageElement.setAttribute("PageNum", pageNum);
        pageElement.setAttribute("Insert", "0");
        pageElement.setAttribute("Width", width);
        pageElement.setAttribute("Height", height);
        // Requires a TotalPage element whose NUM is an integer, as the skeleton from buildEmptyXml
        // provides. Each call raises NUM by one, for example "0" to "1", so NUM counts the pages
        // created since the last clearPages.
        Element totalPageElement = (Element) document.getElementsByTagName(
                "TotalPage").item(0);
        int num = Integer.parseInt(totalPageElement.getAttribute("NUM"));
        num++;
        totalPageElement.setAttribute("NUM", String.valueOf(num));
        return pageElement;
    }

    /**
     * 获取标签为Notation的节点
     * 
     * @return
     */
    public Element getNotationElement() {
        // Returns the first Notation element in document order, or null if there is none.
        NodeList list = document.getElementsByTagName("Notation");
        Element element = null;
        if (list == null || list.getLength() == 0) {
            return element;
        }
        element = (Element) list.item(0);
        return element;
    }

    /**
     * 设置划线颜色
     * 
     * @param xmlParent
     * @param xmlSelf
     * @param color
     */
    public void setHighLightColor(Element xmlParent, Element xmlSelf, int color) {
        if (xmlParent != null && xmlSelf != null) {
            // Stores the int as decimal text, which getPageMaps and collectHighLights parse back.
            // A save is scheduled even when either element is null.
            xmlSelf.setAttribute("Color", String.valueOf(color));
        }
        scheduleSave();
    }

    /**
     * 设置笔记内容并同时设置提示文字
     * 
     * @param xmlParent
     * @param xmlSelf
     * @param note
     */
    public void setNoteText(Element xmlParent, Element xmlSelf, String note) {
        // NoteText is always updated. The tip text and removal below apply only to entries whose
        // EndX and EndY are both negative.
        if (xmlParent != null && xmlSelf != null && note != null) {
            xmlSelf.setAttribute("NoteText", note);
            float endX = NumberParser.parseFloat(xmlSelf.getAttribute("EndX"));
            float endY = NumberParser.parseFloat(xmlSelf.getAttribute("EndY"));
            if (endX < 0 && endY < 0) {
                if (note != null && note.length() > 0) {
                    if (note != null) {
                        if (note.length() > 20) {
                            // The tip text is cut to 20 characters; for example, a 25-character
                            // note keeps its first 20 characters as TipTxt.
                            note = note.substring(0, 20);
                        }
                    } else {
                        note = "";
                    }
                    xmlSelf.setAttribute("TipTxt", note);
                } else {
                    // 删除空笔记
                    try {
                        removeHighLight(xmlParent, xmlSelf);
                    } catch (Exception e) {
                    }
                }
            }
        }
        scheduleSave();
    }

    /**
     * 设置划线起始位置
     * 
     * @param xmlParent
     * @param x
     * @param y
     */
    public void setStartPosition(Element xmlParent, Element xmlSelf, float x,
            float y) {
        if (xmlParent != null && xmlSelf != null) {
            // String.valueOf(float) writes, for example, 12.5f as "12.5". collectHighLights reads
            // it back with NumberParser.parseFloat.
            xmlSelf.setAttribute("StartX", String.valueOf(x));
            xmlSelf.setAttribute("StartY", String.valueOf(y));
        }
        scheduleSave();
    }

    /**
     * 移除划线
     * 
     * @param xmlParent
     *            页节点对象
     * @param xmlSelf
     *            笔记节点对象
     */
    public void removeHighLight(Element xmlParent, Element xmlSelf) {
        if (xmlParent != null && xmlSelf != null) {
            // DOM removeChild throws if xmlSelf is not a child of xmlParent. The Page element
            // stays in place even when emptied, and TotalPage NUM is not lowered.
            xmlParent.removeChild(xmlSelf);
        }
        scheduleSave();
    }

    /**
     * 删除笔记中所有的<Page>节点
     */
    public void clearPages() {
        if (document == null) {
            return;
        }
        // getElementsByTagName returns a live list that shrinks as pages are removed. Walking from
        // the last index down keeps each item(i) valid.
        NodeList pageNodeList = document.getElementsByTagName("Page");
        if (pageNodeList == null) {
            return;
        }
        // 轮询删除页节点
        int size = pageNodeList.getLength();
        for (int i = size - 1; i >= 0; i--) {
            Node pageNode = pageNodeList.item(i);
            Node parentNode = pageNode.getParentNode();
            parentNode.removeChild(pageNode);
        }
        // 重置NUM属性为0
        Element totalPageElement = (Element) document.getElementsByTagName(
                "TotalPage").item(0);
        // Reset to 0 so that createPageElement's counting restarts with the emptied document.
        totalPageElement.setAttribute("NUM", "0");
        // 异步保存笔记
        scheduleSave();
    }

    /**
     * 添加划线
     * 
     * @param info
     *            划线对象
     * @param pageElement
     *            page页节点
     * @param height
     */
    private void appendHighLight(HighLightInfo info, Element pageElement,
            String width, String height) {
        Element highLightElement = null;
        // Only note types 1 and 2 create an element. Any other value appends nothing and leaves
        // info unchanged, though addHighLight still schedules a save.
        if (noteView.getNoteType() == 1) {
            info.mXmlParent = pageElement;
            // 创建划线节点
            highLightElement = document.createElement(highlightTag);
            highLightElement.setAttribute("NoteType", String
                    .valueOf(1));
            fillHighLightAttributes(info, dateFormat, highLightElement, width,
                    height);
        } else if (noteView.getNoteType() == 2) {
            info.mXmlParent = pageElement;
            highLightElement = document.createElement(highlightTag);
            highLightElement.setAttribute("NoteType", String
                    .valueOf(2));
            // A type-2 entry stores the view's current note text at creation time.
            highLightElement
                    .setAttribute("NoteText", noteView.getNoteText());
            fillHighLightAttributes(info, dateFormat, highLightElement, width,
                    height);
        }
        if (highLightElement != null) {
            pageElement.appendChild(highLightElement);
        }
    }

    /**
     * 填充划线属性
     * 
     * @param info
     *            划线信息
     * @param typedElement
     *            划线节点
     */
    private void fillHighLightAttributes(HighLightInfo info,
            SimpleDateFormat dateFormat, Element typedElement, String width,
            String height) {
        // info ends up mirroring the element's node, coordinates and color, but not its note type,
        // tip text or date.
        info.mXmlSelf = typedElement;
        // 设置起始位置 start
        PointF startPoint = noteView.getStartPos();
        typedElement.setAttribute("StartX", String.valueOf(startPoint.x));
        typedElement.setAttribute("StartY", String.valueOf(startPoint.y));
        info.startX = startPoint.x;
        info.startY = startPoint.y;
        // 设置起始位置 end
        // 设置结束位置 start
        PointF endPoint = noteView.getEndPos();
        typedElement.setAttribute("EndX", String.valueOf(endPoint.x));
        typedElement.setAttribute("EndY", String.valueOf(endPoint.y));
        info.endX = endPoint.x;
        info.endY = endPoint.y;
        // 设置结束位置 end
        // 设置截图高宽 start
        typedElement.setAttribute("ImgWidth", width);
        typedElement.setAttribute("ImgHeight", height);
        // 设置截图高宽 end
        // 设置笔记颜色
        int color = noteView.getColor();
        typedElement.setAttribute("Color", String.valueOf(color));
        info.color = color;
        // 手写笔记内容
        String content;
        // TipTxt prefers the selected text, then the note text, then an empty string, cut to 20
        // characters. For example, with no selection and note "abc", TipTxt is "abc".
        if ((content = noteView.getSelectedText()) != null) {
            // 设置提示文字
            if (content.length() > 20) {
                content = content.substring(0, 20);
            }
        } else if ((content = noteView.getNoteText()) != null) {
            // 设置提示文字
            if (content.length() > 20) {
                content = content.substring(0, 20);
            }
        } else {
            content = "";
        }
        typedElement.setAttribute("TipTxt", content);
        // 设置添加时间
        typedElement.setAttribute("DateTime", dateFormat.format(new Date()));
    }

    /**
     * 把Document DOM转换成xml文件输出
     */
    public synchronized void save() {
        Transformer transformer = null;
        DOMSource source = null;
        OutputStream os = null;
        // Nothing is written before a load that set both paths and produced a document.
        if (document == null || xmlPath == null || tempPath == null) {
            return;
        }
        File tempFile = new File(tempPath);
        File xmlFile = new File(xmlPath);
        // 获取转换器
        try {
            transformer = TransformerFactory.newInstance().newTransformer();
            source = new DOMSource(document);
            // FileOutputStream truncates an existing temp file, so leftovers from an earlier run
            // are overwritten.
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            os = new FileOutputStream(tempFile);
            StreamResult result = new StreamResult(os);
            // Keeps the output encoding matched to the gb2312 declaration used when the file was
            // created.
            transformer.setOutputProperty(OutputKeys.ENCODING, "GB2312");
            transformer.transform(source, result);
        } catch (Exception e) {
            logError(e, "save");
            // A failed transform deletes the temp file, so the check below leaves the existing XML
            // file untouched.
            tempFile.delete();
        } finally {
            if (transformer != null) {
                transformer.reset();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
        // Only a temp file left after a successful transform replaces the XML file: the old file
        // is deleted, then the temp file is renamed to its path.
        if (tempFile.exists()) {
            xmlFile.delete();
            tempFile.renameTo(xmlFile);
        }
    }

    /**
     * 构建一个空笔记xml文件
     * 
     * @return
     */
    private String buildEmptyXml() {
        // Without ssNum there is no skeleton; load then leaves the created file empty.
        if (ssNum == null) {
            return null;
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        XmlSerializer serializer = null;
        StringWriter writer = null;
        String resultXmlStr = null;
        try {
            serializer = Xml.newSerializer();
            writer = new StringWriter();
            serializer.setOutput(writer);
            // Declares gb2312 encoding and standalone="yes".
            serializer.startDocument("gb2312", true);
            // The skeleton has a Notation root containing Book, Noter and TotalPage. Page elements
            // are added later under Notation by addHighLight.
            serializer.startTag("", "Notation");
            serializer.attribute("", "Version", "1.0");

            // 写入Book信息
            serializer.startTag("", "Book");

            serializer.startTag("", "BookName");
            serializer.attribute("", "value",  "");
            serializer.endTag("", "BookName");

            serializer.startTag("", "Author");
            serializer.attribute("", "value", "");
            serializer.endTag("", "Author");

            serializer.startTag("", "Publisher");
            serializer.attribute("", "value", "");
            serializer.endTag("", "Publisher");

            serializer.startTag("", "PublishTime");
            serializer.attribute("", "value", "");
            serializer.endTag("", "PublishTime");

            serializer.startTag("", "SSnum");
            serializer.attribute("", "value", ssNum);
            serializer.endTag("", "SSnum");

            serializer.startTag("", "BookType");
            serializer.attribute("", "value", "pdf");
            serializer.endTag("", "BookType");

            serializer.endTag("", "Book");

            // 写入笔记信息
            serializer.startTag("", "Noter");
            serializer.startTag("", "UserID");
            serializer.attribute("", "value", "");
            serializer.endTag("", "UserID");
            serializer.startTag("", "CreateTime");
            // CreateTime records when the skeleton was built. ModifyTime stays empty, and no
            // method here updates it.
            serializer.attribute("", "value", sdf2.format(new Date()));
            serializer.endTag("", "CreateTime");
            serializer.startTag("", "ModifyTime");
            serializer.attribute("", "value", "");
            serializer.endTag("", "ModifyTime");
            serializer.endTag("", "Noter");

            // 写入页数信息
            serializer.startTag("", "TotalPage");
            // createPageElement increments this NUM and clearPages resets it; both need it to be
            // an integer.
            serializer.attribute("", "NUM", "0");
            serializer.endTag("", "TotalPage");

            serializer.endTag("", "Notation");
            serializer.endDocument();
            resultXmlStr = writer.toString();
        } catch (Exception e) {
            // After an error, resultXmlStr stays null and the writer is flushed and closed. The
            // caller treats null as "write nothing".
            logError(e, "onCreate");
            try {
                if (serializer != null) {
                    serializer.flush();
                }
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
            } catch (IOException e1) {
                logError(e1, "onCreate");
            }
        }
        return resultXmlStr;
    }

    /**
     * 打印错误日志
     * 
     * @param e
     * @param methodTag
     */
    private void logError(Exception e, String methodTag) {
        try {
            // Each stack frame is logged as its own line under a tag such as
            // "Note4XmlParserPdf:save". Any failure while logging falls back to one line under the
            // errorPrinter tag.
            Log.e(logTag + ":" + methodTag, e.getMessage());
            StackTraceElement[] ste = e.getStackTrace();
            for (int i = 0; i < ste.length; i++) {
                Log.e(logTag + ":" + methodTag, ste[i].toString());
            }
        } catch (Exception err) {
            Log.e(logTag + ":errorPrinter", err.getMessage());
        }
    }

    /**
     * 异步保存笔记
     */
    public void scheduleSave() {
        // Each call starts a new NoteSaveThread for this parser unless saving is true. This class
        // only reads that flag; it is package-visible, so other code in the package can set it.
        if (!saving) {
            new NoteSaveThread(this).start();
        }
    }

	public void setFile(File file) {
		this.xmlFile = file;
	}
	public void setBookName(String string) {
		this.bookName = string;
	}
}
