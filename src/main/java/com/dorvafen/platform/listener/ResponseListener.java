/*
 * A request ends in one of two outcomes: the reply as text, or an error message.
 */
package com.dorvafen.platform.listener;

/**
 * Receives the answer of a server request on the UI thread.
 */
public interface ResponseListener {
	void onResponse(String result);

	void onError(String message);
}
