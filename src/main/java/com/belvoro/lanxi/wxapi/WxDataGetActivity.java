/*
 * Opens a detail screen from the extInfo string in a WeChat launch intent. onCreate parses extInfo
 * as a URI and reads shareMediaType from its query to build an intent for one of four
 * destinations, or shows a toast and closes when nothing matches. The firstStart flag lets the
 * first onStart pass; any later onStart sends the user to MainActivity and finishes this activity.
 */
package com.belvoro.lanxi.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.elnoren.core.BaseActivity;
import com.gartetor.GarteTorApplication;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.JournalDetailActivity;
import com.gartetor.ui.MainActivity;
import com.gartetor.ui.WeiXinLoadingActivity;
import com.belvoro.lanxi.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 根据微信分享信息中的 extInfo 打开对应的详情页面
 */

public class WxDataGetActivity extends BaseActivity {
    /**
     * Cleared on the first onStart, so any later onStart means the user has come back to this
     * activity.
     */
    private  boolean firstStart = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routeShareIntent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (firstStart){
            firstStart = false;
        }
        else{
            // When the user comes back here from the launched screen, they land on the main screen
            // instead of returning to this routing activity.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void routeShareIntent() {
        Intent intent = null;

        Bundle extras = getIntent().getExtras();
        // With no extras nothing is started, and the activity stays open without finishing.
        if (extras == null) {
            return;
        }
        String extInfo = extras.getString("extInfo");
        Bundle bundle = new Bundle();
        Uri uri = Uri.parse(extInfo);
        int shareMediaType;
        try {
            // A missing or non-numeric shareMediaType becomes -1, which matches no branch and ends
            // in the toast.
            shareMediaType = Integer.parseInt(uri.getQueryParameter("shareMediaType"));
        } catch (NumberFormatException e) {
            shareMediaType = -1;
        }

        // Types 1 and 4 use an implicit intent for the share-detail action and pass only the id.
        if (shareMediaType == 1 || shareMediaType == 4) {
            intent = new Intent(GarteTorApplication.ACTION_SHARE_DETAIL);
            bundle.putString("id", uri.getQueryParameter("id"));
            intent.putExtras(bundle);
        } else if (shareMediaType == 0) {
            String d = uri.getQueryParameter("d");
            String dx = uri.getQueryParameter("dxNumber");
            String lang = uri.getQueryParameter("languageType");

            Bundle arg  = new Bundle();
            arg.putCharSequence(BookDetailActivity.EXTRA_D, d);
            arg.putCharSequence(BookDetailActivity.EXTRA_DX_NUMBER, dx);
            // A languageType of "0" means Chinese; any other value, including a missing one, gives
            // false.
            arg.putBoolean(BookDetailActivity.EXTRA_LANGUAGE_CHINESE, "0".equals(lang));
            // Type 0 does not open BookDetailActivity directly: the loading screen gets the book
            // keys plus loading type 1.
            arg.putInt("_key_WeiXinLoading_type", 1);

            intent = new Intent();
            intent.putExtras(arg);
            intent.setClass(WxDataGetActivity.this, WeiXinLoadingActivity.class);
        } else if (shareMediaType == 2) {
            String d = uri.getQueryParameter("d");
            String dx = uri.getQueryParameter("dxNumber");
            String lang = uri.getQueryParameter("languageType");

            Bundle arg  = new Bundle();
            arg.putCharSequence(JournalDetailActivity.EXTRA_D, d);
            arg.putCharSequence(JournalDetailActivity.EXTRA_DX_NUMBER, dx);
            arg.putBoolean("JournalDetailActivity_lanuage_chinese", "0".equals(lang));
            // The journal screen gets the same three query values, with its type extra fixed at 3.
            arg.putInt(JournalDetailActivity.EXTRA_TYPE, 3);

            intent = new Intent();
            intent.putExtras(arg);
            intent.setClass(WxDataGetActivity.this, JournalDetailActivity.class);
        } else if (shareMediaType == 3) {
            String json = null;
            try {
                String ss = uri.getQueryParameter("json");
                // A missing json parameter decodes as an empty string. Text that still starts with
                // "%" was encoded twice, so it is decoded again: "%257B" becomes "%7B", then "{".
                json = URLDecoder.decode(ss == null ? "" : ss, "utf-8");
                if(json.startsWith("%"))
                    json = URLDecoder.decode(json, "utf-8");//二次解码
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // When fromJson returns null, intent stays null and the toast path runs.
            BookInfo book = BookInfo.fromJson(json);
            if (book != null) {
                intent = new Intent(this, OpdsBookDetailActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("bookInfo", book);
            }
        }
        // Only the failure path finishes here; after a successful start, onStart handles the
        // return.
        if (intent != null) {
            startActivity(intent);
        } else{
            Toast.makeText(WxDataGetActivity.this, R.string.app_wx_msg_invalidate, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}
