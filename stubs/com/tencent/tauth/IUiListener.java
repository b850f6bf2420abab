/*
 * Stand-in for the QQ SDK's result listener, which no registry serves.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
