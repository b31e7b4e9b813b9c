/*
 * A runnable that runs on its own thread for each request. It posts the form synchronously and, if
 * the shared cancelled flag is clear, hands the result to a ResultDispatcher on the activity's UI
 * thread. It needs SdkState's activity to be set when the post finishes.
 */
package com.dorvafen.platform.account;

import com.dorvafen.platform.listener.ResponseListener;

import java.util.List;

class RequestTask implements Runnable {

	private final String url;

	private final List params;

	private final ResponseListener callback;

	RequestTask(String url, List params, ResponseListener listener) {
		this.url = url;
		this.params = params;
		this.callback = listener;
	}

	@Override
	public void run() {
		String result = ApiRequest.postForm(url, params);
		if (!ApiRequest.cancelled) {
			SdkState.getInstance().getActivity().runOnUiThread(new ResultDispatcher(this, callback, result));
		}
	}

}
