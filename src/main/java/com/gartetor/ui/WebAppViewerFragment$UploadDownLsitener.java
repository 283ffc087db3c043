package com.gartetor.ui;

import android.util.Log;

import com.gartetor.upload.UploadListener;

import java.net.URLEncoder;

   class WebAppViewerFragment$UploadDownLsitener implements UploadListener{

        final WebAppViewerFragment owner;

        WebAppViewerFragment$UploadDownLsitener(WebAppViewerFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onCompleted(String uuid, int status,String result) {
            try
            {
                String encodeResult = URLEncoder.encode(result,"utf-8");
                owner.sendTwoKeyValueMessage("CLIENT_PROXY_UPLOADFILE_RESULT",
                        "uuid", uuid,
                        "result", result);
            }
            catch(Exception e){
                Log.d(WebAppViewerFragment.TAG,e.toString());
            }
        }

        @Override
        public void onStart(String uuid, int status) {
            owner.sendTwoKeyValueMessage("CLIENT_PROXY_UPLOADFILE_STATUS",
                    "uuid", uuid,
                    "status", String.valueOf(status));
        }

        @Override
        public void onProgress(String uuid, long progress, long total)
        {
            if(total>0){

                int percent = (int)((float)(progress*100L)/total);
                owner.sendTwoKeyValueMessage("CLIENT_PROXY_UPLOADFILE_PROGRESS",
                        "uuid", uuid,
                        "percent", String.valueOf(percent));
            }
        }

        @Override
        public void onError(String uuid, Throwable t,int status) {
            owner.sendTwoKeyValueMessage("CLIENT_PROXY_UPLOADFILE_STATUS",
                    "uuid", uuid,
                    "status", String.valueOf(status));
        }

        @Override
        public void onCancel(String uuid,int status) {
            owner.sendTwoKeyValueMessage("CLIENT_PROXY_UPLOADFILE_STATUS",
                    "uuid", uuid,
                    "status", String.valueOf(status));
        }

    }
