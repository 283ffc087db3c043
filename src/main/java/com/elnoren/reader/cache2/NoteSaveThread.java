/*
 * Runs the parser's save on its own thread and keeps the parser's saving flag true while that save
 * runs.
 */
package com.elnoren.reader.cache2;

/**
 * 笔记保存线程
 * 
 */
class NoteSaveThread extends Thread {

    final PdfNoteXmlParser parser;

    NoteSaveThread(PdfNoteXmlParser nPdfNoteXmlParser) {
        super();
        parser = nPdfNoteXmlParser;
    }

    @Override
    public void run() {
        parser.saving = true;
        parser.save();
        parser.saving = false;
    }
}
