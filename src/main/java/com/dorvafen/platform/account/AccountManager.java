/*
 * Keeps the saved accounts in memory as a list. The list is loaded once from UserDataStore when
 * the singleton is first built, and written back in full after every change. Index 0 always holds
 * the most recent login: saveAccount moves a returning name to the front, and restoreLastLogin
 * copies that entry into SdkState. The store holds a count plus numbered name and password keys.
 */
package com.dorvafen.platform.account;

import java.util.ArrayList;

/**
 * Saved accounts, newest first, kept in UserDataStore.
 */
public class AccountManager {

	private static AccountManager instance;

	private ArrayList accounts = new ArrayList();

	public static class AccountInfo {
		private String username;

		private String password;

		AccountInfo(String username, String password) {
			this.username = username;
			this.password = password;
		}

		public String getUsername() {
			return username;
		}

		public String getPassword() {
			return password;
		}
	}

	private AccountManager() {
		UserDataStore store = UserDataStore.getInstance();
		int count = store.getInt("account_count", 0);
		for (int i = 0; i < count; i++) {
			accounts.add(new AccountInfo(store.getString("account_name_" + i, ""), store.getString("account_password_" + i, "")));
		}
	}

	public static AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	private void store() {
		UserDataStore store = UserDataStore.getInstance();
		// The old count is read before it is overwritten, so keys past the new size get removed.
		// For example, going from 3 accounts to 2 deletes account_name_2 and account_password_2.
		for (int i = accounts.size(); i < store.getInt("account_count", 0); i++) {
			store.remove("account_name_" + i);
			store.remove("account_password_" + i);
		}
		store.putInt("account_count", accounts.size());
		for (int i = 0; i < accounts.size(); i++) {
			AccountInfo acc = (AccountInfo) accounts.get(i);
			store.putString("account_name_" + i, acc.getUsername());
			store.putString("account_password_" + i, acc.getPassword());
		}
		store.save();
	}

	/**
	 * Puts the last account that logged in into SdkState. false when none is saved.
	 */
	public boolean restoreLastLogin() {
		if (accounts.isEmpty()) {
			return false;
		}
		AccountInfo last = (AccountInfo) accounts.get(0);
		SdkState.getInstance().setUsername(last.getUsername());
		SdkState.getInstance().setPassword(last.getPassword());
		return true;
	}

	/**
	 * Saves SdkState's account as the newest, replacing an older entry of the same name.
	 */
	public void saveAccount() {
		SdkState state = SdkState.getInstance();
		for (int i = 0; i < accounts.size(); i++) {
			// Example: with [a, b, c], saving b removes it and reinserts it at the front, giving
			// [b, a, c].
			if (((AccountInfo) accounts.get(i)).getUsername().equals(state.getUsername())) {
				accounts.remove(i);
				break;
			}
		}
		accounts.add(0, new AccountInfo(state.getUsername(), state.getPassword()));
		store();
	}

	/**
	 * The saved user names, in a list of the caller's own.
	 */
	public ArrayList getAccountList() {
		ArrayList names = new ArrayList();
		for (int i = 0; i < accounts.size(); i++) {
			names.add(((AccountInfo) accounts.get(i)).getUsername());
		}
		return names;
	}

	public AccountInfo getAccount(int index) {
		return (AccountInfo) accounts.get(index);
	}

	/**
	 * Returns the index that now holds the next account, or -1 when none is left.
	 */
	public int removeAccount(int index) {
		accounts.remove(index);
		store();
		// Keeps the same row selected where possible: removing row 2 of 3 gives min(2, 1) = 1, and
		// removing the only account gives -1.
		return accounts.isEmpty() ? -1 : Math.min(index, accounts.size() - 1);
	}

	public int getAccountCount() {
		return accounts.size();
	}
}
