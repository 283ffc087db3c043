/*
 * Updates the Wi-Fi send screen's views on the handler's thread from numbered messages, so other
 * code can report server and transfer events by posting a what code with an object or two int
 * arguments. Each code maps to one screen change: server address, connection notice, transfer
 * start, a text message, progress, per-file failure or success, and service shutdown. The success
 * and failure counts live on the fragment and are raised here before the summary text is rebuilt.
 */
package com.elnoren.bookshelf.wifi;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elnoren.bookshelf.wifi.util.WifiUtils;
import com.elnoren.core.ResourceLookup;

/**
 * 异步更新view
 * 显示服务器地址
 * 显示传输进度
 * 显示传送完成提醒
 * 显示Wifi连接提醒
 *
 */

class WifiSendHandler extends Handler {
	/**
	 * The views and the success and failure counters of this fragment are read and changed in
	 * place by every case below.
	 */
	final WifiSendFragment fragment;
    WifiSendHandler(WifiSendFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            int port = (Integer)msg.obj;
            fragment.wifiNameText.setText("已连接WI-FI名称为"+WifiUtils.getWifiName(fragment.context));     
            fragment.pcInputText.setText(ResourceLookup.getResourceId(fragment.context, "string", "pc_input"));
            fragment.urlText.setText("http://"+WifiUtils.getIpAddress(fragment.context) + ":" + port);
            break;
        case 1:
        	fragment.noCloseView.setVisibility(View.VISIBLE);
        	fragment.statusText.setText(fragment.getString(ResourceLookup.getResourceId(fragment.context, "string", "noclose")));
        	fragment.messageText.setText(ResourceLookup.getResourceId(fragment.context, "string", "wifi_connected"));
            break;
        case 2:
        	fragment.progressIndicator.show();
        	fragment.progressBar.setVisibility(View.VISIBLE);
        	fragment.progressBar.setMax(100);
        	break;
        case 3:
        	String inputText = (String)msg.obj;
        	fragment.messageText.setText(inputText);
        	break;
        case 4:            
            int pos = msg.arg1;  
            int total = msg.arg2;
            // Casting to double before dividing keeps the fraction, so pos 512 of total 2048 gives
            // 25.0, shown as 25 on the bar whose max of 100 is set by code 2.
            double percent = (double)pos/total*100;
            fragment.progressBar.setProgress((int) percent);
            break;
        case 5:
        	String fileName = (String)msg.obj;
        	fragment.progressBar.setVisibility(View.INVISIBLE);
        	fragment.progressIndicator.hide();
        	fragment.messageText.setText("传输失败"+fileName);
        	// The counter rises before the summary is formatted, so the shown counts include this
        	// file.
        	fragment.failCount++;
        	fragment.statusText.setText(fragment.getString(ResourceLookup.getResourceId(fragment.context, "string", "wifi_send_over"),fragment.successCount+fragment.failCount,fragment.failCount));
        	break;
        case 6:
        	fragment.progressIndicator.hide();
        	fragment.progressBar.setVisibility(View.INVISIBLE);
        	fragment.progressBar.setProgress(0);
        	String filename = (String)msg.obj;
        	
        	fragment.messageText.setText("传输完成"+filename);
        	fragment.successCount++;
        	fragment.statusText.setText(fragment.getString(ResourceLookup.getResourceId(fragment.context, "string", "wifi_send_over"),fragment.successCount,fragment.failCount));
        	break;
        case 7:
        	fragment.serverStatusText.setText("WIFI服务已关闭");
        	fragment.urlText.setText("网络连接异常");
        	break;
        default:
            break;
        }
    }
    
}
