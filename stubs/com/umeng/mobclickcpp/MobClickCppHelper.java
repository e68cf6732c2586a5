// Stand-in for Umeng's analytics helper (analytics service).
package com.umeng.mobclickcpp;

import android.content.Context;
import android.util.Log;

public class MobClickCppHelper {
	/**
	 * Only logs; no analytics start.
	 */
	public static void init(Context context) {
		Log.i("MobClickCppHelper", "init");
	}
}
