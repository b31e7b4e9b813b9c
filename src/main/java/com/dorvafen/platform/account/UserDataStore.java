/*
 * A key/value store for user data. It uses a binary file in the app's files directory when that
 * file can be prepared, and otherwise falls back to SharedPreferences named userData. In file
 * mode, reads and writes go to an in-memory map that load fills at construction and save rewrites
 * to disk in full. In preferences mode, writes go to an editor. Either way, changes persist only
 * after save. The singleton is built on the first getInstance call and needs SdkState's activity
 * already set, because the field initializers read its files directory.
 */
package com.dorvafen.platform.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserDataStore {
	private static UserDataStore instance;

	private SharedPreferences prefs;

	private Editor editor;

	private String storageDir = SdkState.getInstance().getActivity().getFilesDir().getAbsolutePath();

	private String appDir = storageDir + "/MFPlatform/";

	private String fileName = "userdata.bin";

	private String filePath = appDir + fileName;

	private HashMap memoryMap;

	/**
	 * Fixed at construction and checked by every method, so the two backends are never mixed
	 * within one instance.
	 */
	private boolean useFileStorage;

	private File dataFile;

	private UserDataStore() {
		memoryMap = new HashMap();
		dataFile = new File(filePath);
		// Must be set before load, because load and the putString calls inside it branch on this
		// flag.
		useFileStorage =  initStorage();
		load();
	}

	public static UserDataStore getInstance() {
		if (instance == null) {
			instance = new UserDataStore();
		}
		return instance;
	}

	/**
	 * True only when the files directory exists and both the MFPlatform folder and the data file
	 * already exist or could be created; an IOException also gives false.
	 */
	private boolean initStorage() {
		boolean result = false;
		File f = new File(storageDir);
		if (f.exists()) {
			f = new File(appDir);
			result = f.exists() || f.mkdirs();
			if (result) {
				f = new File(filePath);
				try {
					if (!f.exists()) {
						result = f.createNewFile();
					}
				} catch (IOException e) {
					result = false;
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	private void load() {
		if (useFileStorage) {
			try (FileInputStream f = new FileInputStream(dataFile);
					DataInputStream in = new DataInputStream(f)) {
				// A newly created empty file makes readInt throw EOFException, which is caught
				// below and leaves the map empty. The format is a count followed by key/value
				// pairs in modified UTF-8, matching save.
				int count = in.readInt();
				for (int i = 0; i < count; i++) {
					putString(in.readUTF(), in.readUTF());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			prefs = SdkState.getInstance().getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
			editor = prefs.edit();
		}
	}

	public void remove(String key) {
		if (useFileStorage) {
			memoryMap.remove(key);
		} else {
			editor.remove(key);
		}
	}

	/**
	 * File mode keeps ints as decimal text, so putInt(k, 42) stores "42" and getInt parses it
	 * back.
	 */
	public void putInt(String key, int value) {
		if (useFileStorage) {
			memoryMap.put(key, Integer.toString(value));
		} else {
			editor.putInt(key, value);
		}
	}

	public void putString(String key, String value) {
		if (useFileStorage) {
			memoryMap.put(key, value);
		} else {
			editor.putString(key, value);
		}
	}

	/**
	 * Returns the default when the key is missing or, in file mode, when its text does not parse
	 * as an int. In preferences mode, a key stored as a string makes prefs.getInt throw
	 * ClassCastException.
	 */
	public int getInt(String key, int value) {
		if (useFileStorage) {
			int result = value;
			if (memoryMap.containsKey(key)) {
				String x = (String) memoryMap.get(key);
				try {
					result = Integer.parseInt(x);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			return result;
		} else {
			return prefs.getInt(key, value);
		}
	}

	public String getString(String key, String defValue) {
		if (useFileStorage) {
			return memoryMap.containsKey(key) ? (String) memoryMap.get(key) : defValue;
		} else {
			return prefs.getString(key, defValue);
		}
	}

	/**
	 * Rewrites the whole file from the map, with the count first; entries follow HashMap iteration
	 * order, which is not stable. In preferences mode, commit writes synchronously.
	 */
	public void save() {
		if (useFileStorage) {
			try {
				FileOutputStream f = new FileOutputStream(dataFile);
				DataOutputStream out = new DataOutputStream(f);
				Iterator entryIter = memoryMap.entrySet().iterator();
				out.writeInt(memoryMap.size());
				while (entryIter.hasNext()) {
					Map.Entry entry = (Map.Entry) entryIter.next();
					String key = (String) entry.getKey();
					String value = (String) entry.getValue();
					out.writeUTF(key);
					out.writeUTF(value);
				}
				f.flush();
				out.close();
				f.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			editor.commit();
		}
	}

}
