/*
 * The argument is typed Object, so implementations must cast it.
 */
package com.dorvafen.platform.listener;

/**
 * Notified when the platform closes; listener is the platform's MFCallBackListener.
 */
public interface LifecycleListener {
	void deliverResult(Object listener);
}
