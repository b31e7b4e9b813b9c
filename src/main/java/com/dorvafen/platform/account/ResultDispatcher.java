/*
 * Runs on the UI thread to hand a request's outcome to its listener. Non-null text goes to
 * onResponse, and null becomes onError with the mf_request_error string. The progress indicator is
 * hidden afterwards in every case, even when there is no listener.
 */
package com.dorvafen.platform.account;

import com.dorvafen.platform.listener.ResponseListener;
import com.dorvafen.platform.ui.PlatformManager;

class ResultDispatcher implements Runnable {
	final RequestTask owner;

	private final ResponseListener listener;

	private final String result;

	ResultDispatcher(RequestTask owner, ResponseListener listener, String result) {
		this.owner = owner;
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run() {
		if (listener != null) {
			if (result != null) {
				listener.onResponse(result);
			} else {
				listener.onError(SdkUtils.getString(ResourceIds.getStringId("mf_request_error")));
			}
		}
		PlatformManager.getInstance().hideProgress();
	}
	
}
