/*
 * Routes a ShareInfo to a Sharer chosen by its channel, either sharing at once or first turning
 * its text or params into a share link through a remote lookup. The getShareUrl variants call the
 * lookup service, read the id from a JSON reply whose result is "1", and build a link that gets an
 * appType=wx suffix for channels 4 and 5. On failure they post an error toast to the main looper
 * and return null. The static sharer field holds the Sharer picked by the latest share call, and
 * the remaining helpers pick an email compose intent and encode a bitmap as PNG bytes.
 */
package com.elnoren.share.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.elnoren.share.EmailSharer;
import com.elnoren.share.LinkSharer;
import com.elnoren.share.Sharer;
import com.elnoren.share.ShareConfig;
import com.elnoren.share.TextSharer;
import com.elnoren.share.WebSharer;
import com.elnoren.share.model.ShareInfo;
import com.gartetor.util.AppConfig;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtil {

    /**
     * Overwritten on every share call that gets past the null check, so it holds the Sharer of the
     * latest share and is shared by all callers.
     */
    static Sharer sharer;

    public static void share(Context context, ShareInfo info) {
        if (info == null) {
            return;
        }

        // A channel with no case in createSharer gives null, and the share call then ends without
        // sharing anything.
        sharer = createSharer(info.getChannel());
        if (sharer == null) {
            return;
        }
        String url = info.getText();
        List<NameValuePair> params = info.getParams();
        // image shares and shares without a link go out directly, the rest first resolve a share url
        if ((StringUtils.isBlank(url) && params == null) ||
                info.getType() == 5
                || info.getType() == 7) {
            sharer.share(context, info);
        } else {
            // Types other than 5 and 7 that have a non-blank text or non-null params are handed to
            // a ShareTask together with the text as url and the params.
            new ShareTask(params, context, info, url).start();
        }
    }

    /**
     * Channels 1 to 3 map to EmailSharer, 4 and 5 to WebSharer, 6 to TextSharer and 8 to
     * LinkSharer; every other value, including 7, returns null.
     */
    private static Sharer createSharer(int channel) {
        Sharer sharer = null;

        switch (channel) {
            case 1:
            case 2:
            case 3:
                sharer = new EmailSharer();
                break;
            case 4:
            case 5:
                sharer = new WebSharer();
                break;
            case 6:
                sharer = new TextSharer();
                break;
            case 8:
                sharer = new LinkSharer();
                break;
        }

        return sharer;
    }

    static void postShare(Context context, ShareInfo info) {
        // The Handler is bound to the main looper, so the ShareRunnable runs on the main thread
        // even when this is called from a worker thread.
        new Handler(context.getMainLooper()).post(new ShareRunnable(context, info));
    }

    public static String getShareUrl(String url, Context context) {
        return getShareUrl(url, context, -1);
    }

    public static String getShareUrl(String url, Context context, int channel) {
        String shareUrl = null;

        Handler handler = new Handler(context.getMainLooper());
        url += "&productId=" + AppConfig.environment;
        url += "&shareId=" + ShareConfig.shareId;
        String response = HttpUtils.fetch("http://share.example/apis/other/getUrlHandle.jspx?" + url);
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // Comparing from the literal avoids a null result; a missing "result" or "msg" key
                // throws JSONException, which is logged below before the toast path.
                if (("1").equals(json.getString("result"))) {
                    String data = json.getJSONObject("msg").getString("id");
                    if (!StringUtils.isBlank(data)) {
                        if (channel == 4
                                || channel == 5) {
                            shareUrl = String.format("http://share.example/url.ht?id=%s&appType=wx",
                                    data.trim());
                        } else {
                            shareUrl = String.format("http://share.example/url.ht?id=%s", data.trim());
                        }
                        return shareUrl;
                    }
                }
            } catch (JSONException e) {
                Log.w("ShareUtil", "getShareUrl error!", e);
            }
        }

        handler.post(new ShareUrlErrorToast(context));
        return shareUrl;
    }

    public static String getShareUrlFromParams(List<NameValuePair> params, Context context,
            int channel) {
        String shareUrl = null;

        Handler handler = new Handler(context.getMainLooper());
        // Unlike getShareUrl, the lookup is delegated to fetchShareId, which already trims the id
        // and returns null on any failure.
        String data = fetchShareId(params, context);
        if (!StringUtils.isBlank(data)) {
            if (channel == 4
                    || channel == 5) {
                shareUrl = String.format("http://share.example/url.ht?id=%s&appType=wx", data.trim());
            } else {
                shareUrl = String.format("http://share.example/url.ht?id=%s", data.trim());
            }
            return shareUrl;
        }

        // Uses the params-specific toast class, so the two getShareUrl paths report failure
        // through separate Runnables.
        handler.post(new ShareUrlParamErrorToast(context));

        return shareUrl;
    }

    public static String getShareUrlFromParams(List<NameValuePair> params, Context context) {
        return getShareUrlFromParams(params, context, -1);
    }

    public static String fetchShareId(List<NameValuePair> params, Context context) {
        String data = null;
        String response = HttpUtils.fetchWithParams(
                "http://share.example/apis/other/getUrlHandle.jspx?", params);
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (("1").equals(json.getString("result"))) {
                    data = json.getJSONObject("msg").getString("id");
                    if (!StringUtils.isBlank(data)) {
                        return data.trim();
                    }
                }
            } catch (JSONException e) {
                Log.w("ShareUtil", "getShareUrl error!", e);
            }
        }

        // Reached when the id was blank or the reply failed; resetting makes a blank id such as "
        // " come back as null, so callers only see a trimmed, non-blank id or null.
        data = null;

        return data;
    }

    /**
     * Checks whether any activity is present to handle the passed intent.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * Tries the stock email composer first, then the Gmail composer, and finally clears the
     * component so any app that can handle the send intent may take it. The resolve checks run
     * before the message/rfc822 type is set.
     */
    public static Intent createEmailIntent(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setComponent(new ComponentName("com.android.email",
                "com.android.email.activity.MessageCompose"));
        if (!canResolveIntent(context, emailIntent)) {
            emailIntent.setComponent(new ComponentName("com.google.android.gm",
                    "com.google.android.gm.ComposeActivityGmail"));
            if (!canResolveIntent(context, emailIntent)) {
                // fall back to any matching app
                emailIntent.setComponent(null);
            }
        }
        emailIntent.setType("message/rfc822");
        return emailIntent;
    }

    public static byte[] compressToPng(Bitmap bitmap, boolean destroyable) {
        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        // For PNG, Android ignores the quality value, so 100 has no effect on the lossless output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstr);

        // When destroyable is true the bitmap is recycled right after encoding, so the caller must
        // not draw or reuse it afterwards.
        if (destroyable)
            bitmap.recycle();

        byte[] byteArray = outstr.toByteArray();

        try {
            // Closing a ByteArrayOutputStream has no effect, and the bytes were already copied out
            // above.
            outstr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }

}
