/*
 * Looks up resource ids by type and name at run time, in the host activity's package.
 */
package com.dorvafen.platform.account;

import android.content.Context;
import android.content.res.Resources;

public class ResourceIds {

	/**
	 * Returns 0 when no resource matches, which is what Resources.getIdentifier gives for a
	 * missing name; callers such as resourceEquals test for it. Needs SdkState's activity to be
	 * set.
	 */
	private static int findResourceId(String type, String subName) {
		Context act = SdkState.getInstance().getActivity();
		Resources res = act.getResources();
		int id = res.getIdentifier(subName, type, act.getPackageName());
		if (id == 0) {
			SdkUtils.logInfo("找不到" + type + "." + subName);
		}
		return id;
	}

	public static int getLayoutId(String subName) {
		return findResourceId("layout", subName);
	}

	public static int getRawId(String subName) {
		return findResourceId("raw", subName);
	}

	public static int getStringId(String subName) {
		return findResourceId("string", subName);
	}

	public static int getViewId(String subName) {
		return findResourceId("id", subName);
	}

}
