package com.gartetor.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gartetor.upload.service.UploadServiceManager;

    class WebAppViewerFragment$UploadServiceConnection implements ServiceConnection{

        final WebAppViewerFragment owner;

        WebAppViewerFragment$UploadServiceConnection(WebAppViewerFragment owner) {
            this.owner = owner;
        }

        /* (non-Javadoc)
        * @see android.content.ServiceConnection#onServiceConnected(android.content.ComponentName, android.os.IBinder)
        */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            owner.uploadService = (UploadServiceManager) service;
        }

        /* (non-Javadoc)
        * @see android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName)
        */
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    }
