package com.elnoren.util;

import android.util.Log;

import com.elnoren.document.CloudResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudRequestDispatcher extends CloudRequestClient {

	private static final String LOG_TAG = CloudRequestDispatcher.class
			.getSimpleName();

	public int downloadToFile(String url, String path) {
		int nRet = 0;
		if (url == null || url.equals("")) {
			return -1;
		}
		HttpURLConnection conn = createConnection(url, "GET");
		File dstFile = new File(path);
		try {
			InputStream inputStream = conn.getInputStream();
			if (inputStream != null) {

				if (dstFile.exists())
					dstFile.delete();

				byte[] array = readStreamBytes(inputStream);
				FileOutputStream fileOutputStream = new FileOutputStream(path);
				fileOutputStream.write(array);
				fileOutputStream.close();
				inputStream.close();
				nRet = 1;
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "downFile-errs:" + e.toString());
		}
		if (conn != null) {
			conn.disconnect();
		}
		return nRet;
	}

	public CloudResult uploadFileByMode(String url, String uploadpath,
			boolean flag) {

		CloudResult cloudResult = null;
		if (!flag) {
			cloudResult = super.uploadFile(url, uploadpath);
		} else {
			String jsonstr = com.elnoren.http.CloudHttpClient.instance.uploadFile(
					new File(uploadpath), url);

			cloudResult = parseCloudResult(jsonstr);
			if (cloudResult.resultCode == 1) {
				cloudResult.result = 0;
				cloudResult.sendBroadcast = 1;
			}
		}
		return cloudResult;

	}

	public CloudResult uploadContentByMode(String url, String fileContent,
			String fileDate, boolean flag) {
		CloudResult cloudResult = null;
		if (!flag) {
			cloudResult = super.uploadContent(url, fileContent, fileDate);
		} else {
			String jsonstr = com.elnoren.http.CloudHttpClient.instance.uploadJsonStr(
					fileContent, url);
			cloudResult = parseCloudResult(jsonstr);

			if (cloudResult.resultCode == 1) {
				cloudResult.result = 0;
				cloudResult.sendBroadcast = 1;
			}
		}
		return cloudResult;
	}

	public CloudResult downloadFileByMode(String requestURL,
			String downloadPath, boolean flag) {

		CloudResult cloudResult = null;
		if (!flag) {
			cloudResult = super.downloadFile(requestURL, downloadPath);
		} else {
			String jsonstr = com.elnoren.http.CloudHttpClient.instance
					.getJsonStrResult(requestURL);
			cloudResult = parseCloudResult(jsonstr);
			if (downloadToFile(cloudResult.url, downloadPath) == 1) {
				cloudResult.result = 0;
				cloudResult.resultCode = 1;
				cloudResult.sendBroadcast = 1;
			}
		}
		return cloudResult;
	}

	public CloudResult getShareStatusByMode(String url, boolean flag) {
		CloudResult cloudResult = null;
		if (!flag) {
			cloudResult = super.getShareStatus(url);
		} else {
			String jsonstr = com.elnoren.http.CloudHttpClient.instance.getJsonStrResult(url);

			cloudResult = new CloudResult();

			if (jsonstr != null && !jsonstr.trim().equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(jsonstr);
					if (jsonObject.has("status"))
						cloudResult.share_status = jsonObject.getInt("status");

					if (jsonObject.has("message"))
						cloudResult.msg = jsonObject.getString("message");

					cloudResult.resultCode = 1;
					cloudResult.result = 0;
					cloudResult.sendBroadcast = 1;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return cloudResult;
	}

	public CloudResult getContentByMode(String url, boolean flag) {
		CloudResult cloudResult = null;
		if (!flag) {
			cloudResult = super.getContent(url);
		} else {
			String jsonstr = com.elnoren.http.CloudHttpClient.instance
					.getJsonStrResult(url);
			cloudResult = parseCloudResult(jsonstr);

			if (cloudResult.resultCode == 1) {
				cloudResult.result = 0;
				cloudResult.sendBroadcast = 1;
			}
		}
		return cloudResult;
	}

	public CloudResult getResultCodeByMode(String url, boolean flag) {

		CloudResult cloudResult = null;
		if (!flag) {

			cloudResult = super.getResultCode(url);
		} else {
			String jsonstr = com.elnoren.http.CloudHttpClient.instance
					.getJsonStrResult(url);
			cloudResult = parseCloudResult(jsonstr);

			if (cloudResult.resultCode == 1) {
				cloudResult.result = 0;
				cloudResult.sendBroadcast = 1;
			}
		}
		return cloudResult;

	}

	public CloudResult downloadFileWithRevisionByMode(String downloadUrl,
			String downloadPath, boolean flag) {
		CloudResult cloudResult = null;
		if (!flag) {
			cloudResult = super
					.downloadFileWithRevision(downloadUrl, downloadPath);
		} else {
			String jsonstr = com.elnoren.http.CloudHttpClient.instance
					.getJsonStrResult(downloadUrl);
			cloudResult = parseCloudResult(jsonstr);
			if (downloadToFile(cloudResult.url, downloadPath) == 1) {
				cloudResult.result = 0;
				cloudResult.resultCode = 1;
				cloudResult.sendBroadcast = 1;
			}
		}
		return cloudResult;
	}

	public CloudResult getContentWithRevisionByMode(String url, boolean flag) {
		CloudResult cloudResult = null;
		if (!flag) {
			cloudResult = super.getContentWithRevision(url);
		} else {
			String jsonstr = com.elnoren.http.CloudHttpClient.instance
					.getJsonStrResult(url);
			cloudResult = parseCloudResult(jsonstr);
			if (cloudResult.resultCode == 1) {
				cloudResult.result = 0;
				cloudResult.sendBroadcast = 1;
			}
		}
		return cloudResult;
	}

	public int requestResultCodeByMode(String url, boolean flag) {
		int nRet = 0;
		if (!flag) {
			nRet = super.requestResultCode(url);
		} else {
			String jsonstr = com.elnoren.http.CloudHttpClient.instance
					.getJsonStrResult(url);
			if (jsonstr != null && !jsonstr.trim().equals("")) {
				nRet = parseCloudResult(jsonstr).resultCode;
			}
		}
		return nRet;
	}

	public CloudResult parseCloudResult(String jsonStr) {
		CloudResult cloudResult = new CloudResult();
		if (jsonStr != null && !jsonStr.trim().equals("")) {
			try {
				jsonStr = jsonStr.trim();
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (jsonObject.has("status")) {
					cloudResult.resultCode = jsonObject.getInt("status");
				}
				if (jsonObject.has("url")) {
					cloudResult.url = jsonObject.getString("url");
				}
				if (jsonObject.has("version")) {
					String strTemp = jsonObject.getString("version");
					strTemp = strTemp.trim();
					if (!strTemp.equals("")) {
						cloudResult.newRevision = Integer.valueOf(strTemp);
					}
				}

				if (jsonObject.has("content")) {
					cloudResult.content = jsonObject.getString("content");
				}

				if (jsonObject.has("share_status")) {
					cloudResult.share_status = jsonObject
							.getInt("share_status");
				}

				if (jsonObject.has("message")) {
					cloudResult.msg = jsonObject.getString("message");
				}

			} catch (JSONException e) {
				e.printStackTrace();

			}
		} else {
			cloudResult.resultCode = cloudResult.result;
		}

		return cloudResult;

	}
}
