/*
 * which and nextSelection are row positions in the saved account list.
 */
package com.dorvafen.platform.listener;

/**
 * Told which row of the saved account list was chosen or deleted.
 */
public interface AccountCallback {
	void onAccountSelected(int which);

	void onAccountRemoved(int nextSelection);
}
