/*
 * Thread that saves the parser's notes and then tells the parser's listener the save finished,
 * passing what through unchanged. The callback runs on this worker thread, so a listener that
 * touches views must post back to the UI thread.
 */
package com.elnoren.reader.cache2;

/**
 * 批注保存后通知监听者.
 */
class SaveAndNotifyTask extends Thread {

	final NoteXmlParser parser;
	final int what;

	SaveAndNotifyTask(NoteXmlParser parser, int what) {
		this.parser = parser;
		this.what = what;
	}

	@Override
	public void run() {
		parser.save();
		parser.listener.onSaveNoteComplete(true, what);
	}
}
