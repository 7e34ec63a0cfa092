/*
 * Static registry of activities, so the app can close them all at once, or all except the login
 * screen.
 */
package com.obvalio.chezhu.utils;

import android.app.Activity;
import android.os.Process;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
	private static List activities = new LinkedList();
	
	public static void finishAll() {
		Iterator it = activities.iterator();

		while (it.hasNext()) {
			((Activity) it.next()).finish();
		}

		// After asking every activity to finish, this ends the app's process outright.
		Process.killProcess(Process.myPid());
	}
	
	public static void addActivity(Activity activity) {
		Iterator it = activities.iterator();
		while (it.hasNext()) {	// 已关掉的页面不再留着
			if (((Activity) it.next()).isFinishing())
				it.remove();
		}
		activities.add(activity);
	}
	
	public static void finishAllExceptLogin() {
		Iterator it = activities.iterator();

		while (it.hasNext()) {
			Activity activity = (Activity) it.next();
			// Matches by fully qualified class name, so every other activity class is finished.
			if (!(activity.getComponentName().getClassName().equals("com.obvalio.chezhu.activity.Login")))
				activity.finish();
		}
	}
}
