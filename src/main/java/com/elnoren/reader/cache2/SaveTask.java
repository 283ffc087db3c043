/*
 * Thread that saves the parser's notes without notifying anyone.
 */
package com.elnoren.reader.cache2;

/**
 * 批注异步保存线程.
 */
class SaveTask extends Thread {

	final NoteXmlParser parser;

	SaveTask(NoteXmlParser parser) {
		this.parser = parser;
	}

	@Override
	public void run() {
		parser.save();
	}
}
