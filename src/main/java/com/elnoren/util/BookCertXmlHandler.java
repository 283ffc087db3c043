/*
 * Fills one BookCertJC as a SAX parser walks a certificate XML document. startElement reads the
 * numeric permission attribute of copy, print, download and spread elements. characters buffers
 * text, and endElement stores that text in the matching field, parsing some of it as integers,
 * then clears the buffer. Callers pass this handler to a parser and read getCert afterwards.
 */
package com.elnoren.util;

import com.gartetor.util.StringUtils;
import com.elnoren.document.BookCertJC;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 读取书本授权加密证书
 */
public class BookCertXmlHandler extends DefaultHandler {
	
	private BookCertJC cert = new BookCertJC();
	/**
	 * Collects character data since the last closing tag; it is reset in endElement after every
	 * element, whether or not that element was matched.
	 */
	private StringBuffer cacheText = new StringBuffer();
	
	public BookCertJC getCert() {
		return cert;
	}
	
	@Override
	public void startDocument() {
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String ret=null;
		if(localName.equals("copy")){
			ret = attributes.getValue("permission");
			if(ret!=null && !StringUtils.isEmpty(ret)){
				cert.setCopyPermission(Integer.valueOf(ret));
			}
			
		}else if(localName.equals("print")){
			ret = attributes.getValue("permission");
			if(ret!=null && !StringUtils.isEmpty(ret)){
				cert.setPrintPermission(Integer.valueOf(ret));
			}
			
		}else if(localName.equals("download")){
			ret = attributes.getValue("permission");
			if(ret!=null && !StringUtils.isEmpty(ret)){
				cert.setDownloadPermission(Integer.valueOf(ret));
			}
			
		}else if(localName.equals("spread")){
			ret = attributes.getValue("permission");
			if(ret!=null && !StringUtils.isEmpty(ret)){
				cert.setSpreadPermission(Integer.valueOf(ret));
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qname) {
		String ret=null;
		if(localName.equals("expdate")){
			cert.setCertExpdate(cacheText.toString());
			
		}else if(localName.equals("username")){
			cert.setUserName(cacheText.toString());
			
		}else if(localName.equals("userid")){
			cert.setUserId(cacheText.toString());
			
		}else if(localName.equals("createdate")){
			cert.setCreateDate(cacheText.toString());
			
		}else if(localName.equals("ssid")){
			cert.setSsid(cacheText.toString());
			
		}else if(localName.equals("key")){
			cert.setBookKey(cacheText.toString());
			
		}else if(localName.equals("auth")){
			cert.setAuth(cacheText.toString());
			
		}else if(localName.equals("reserve")){
			cert.setReserve(cacheText.toString());
			
		}else if(localName.equals("availabletime")){
			ret = cacheText.toString();
			if(ret!=null && !StringUtils.isEmpty(ret)){
				cert.setAvailableTime(Integer.valueOf(ret));
			}
			
		}else if(localName.equals("encrypt")){
			ret = cacheText.toString();
			if(ret!=null && !StringUtils.isEmpty(ret)){
				cert.setEncrypt(Integer.valueOf(ret));
			}
			
		}else if(localName.equals("binddingtype")){
			ret = cacheText.toString();
			if(ret!=null && !StringUtils.isEmpty(ret)){
				cert.setBinddingType(Integer.valueOf(ret));
			}
		}
		// Clearing here keeps one element's text from running into the next element's value.
		cacheText.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		cacheText.append(ch, start, length);
	}
	
	@Override
	public void fatalError(SAXParseException spe){
	}
	
	@Override
	public void error (SAXParseException spe){
	}

}
