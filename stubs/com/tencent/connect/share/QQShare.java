/*
 * Stand-in for the QQ SDK's share to QQ, which no registry serves. No QQ client is here: a share
 * logs what it was handed and answers the listener's onError.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;
import com.tencent.tauth.UiError;

public class QQShare {
	public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
	public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
	public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
	public static final String SHARE_TO_QQ_APP_NAME = "appName";
	public static final String SHARE_TO_QQ_EXT_INT = "cflag";

	/**
	 * This stub ignores the context and token, which the SDK's QQShare keeps for the share it
	 * later starts.
	 */
	public QQShare(Context context, QQToken token) {
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		Log.i("QQShare", describe(params));
		listener.onError(new UiError(-1, "no QQ client"));
	}

	static String describe(Bundle params) {
		StringBuilder text = new StringBuilder();
		for (String key : params.keySet()) {
			text.append(key).append('=').append(params.get(key)).append('\n');
		}
		return text.toString();
	}
}
