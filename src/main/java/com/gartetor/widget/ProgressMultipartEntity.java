/*
 * Multipart HTTP entity that reports upload progress. writeTo wraps the destination stream in a
 * ProgressOutputStream that carries the listener, so every byte the parent class writes passes
 * through that wrapper. The no-argument constructor leaves the listener null.
 */
package com.gartetor.widget;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity{
    
    private ProgressListener progressListener = null;
    
    public ProgressMultipartEntity(){
        super();
    }
    
    public ProgressMultipartEntity(ProgressListener pg){
        super();
        this.progressListener = pg;
    }
    
    public ProgressMultipartEntity(HttpMultipartMode mode, ProgressListener pg){
        super(mode); 
        this.progressListener = pg;
    }
    
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new ProgressOutputStream(outstream, progressListener));
    }
    
}
