package com.gartetor.widget;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream {
    
    /**
     * May be null; bytes are still counted, but nothing is reported.
     */
    private final ProgressListener listener;
    /**
     * Running total since construction; it is never reset.
     */
    private long bytesWritten;
    /**
     * Wraps the given {@link OutputStream} for progress reporting.
     * <p/>
     * 
     * @param out
     *            a {@link OutputStream} to be wrapped
     * @param listener
     *            a {@link ProgressListener}
     */
    public ProgressOutputStream(OutputStream out, ProgressListener listener) {
        super(out);
        this.listener = listener;
        this.bytesWritten = 0;
    }
    
    /**
     * Overridden so an array write reaches the wrapped stream in one call and fires one callback.
     * The inherited version writes byte by byte. The count only grows after the write returns
     * without throwing.
     */
    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
        bytesWritten += length;
        if (listener != null) {
            listener.onProgress(bytesWritten);
        }
    }
    
    @Override
    public void write(int oneByte) throws IOException {
        out.write(oneByte);
        bytesWritten++;
        if (listener != null) {
            listener.onProgress(bytesWritten);
        }
    }

}
