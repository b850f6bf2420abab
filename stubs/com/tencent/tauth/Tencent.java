/*
 * Stand-in for the QQ SDK's entry point, which no registry serves: it hands out a token for the
 * share classes. No QQ sign-in happens here.
 */
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
	private final QQToken token = new QQToken();

	/**
	 * Unlike the SDK, which ties the instance to the given app ID, this stub ignores appId and
	 * context and makes a new instance on every call.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public QQToken getQQToken() {
		return token;
	}
}
