/*
 * Stand-in for the QQ SDK's share to Qzone, which no registry serves. No QQ client is here: a share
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

public class QzoneShare {
	/**
	 * As in QQShare, this stub drops the context and token that the SDK keeps.
	 */
	public QzoneShare(Context context, QQToken token) {
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		Log.i("QzoneShare", QQShare.describe(params));
		listener.onError(new UiError(-1, "no QQ client"));
	}
}
