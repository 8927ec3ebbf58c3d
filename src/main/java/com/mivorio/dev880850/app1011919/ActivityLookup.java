/*
 * Resolves activities against the activity_000_classes string array of class-name suffixes, and
 * routes two menu items to NavigationHelper. findActivityClass matches a suffix case-insensitively
 * and prefixes the package name. indexOfActivity works the other way, comparing the running
 * context's class name with each package-prefixed entry.
 */
package com.mivorio.dev880850.app1011919;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class ActivityLookup
{
	/**
	 * Home navigates up and about shows the about screen. Returning false tells the caller the
	 * item was not handled here.
	 */
	static boolean handleOptionsItem(AppCompatActivity activity, MenuItem item)
	{
		final int itemId = item.getItemId();
		if (itemId == android.R.id.home)
		{
			return NavigationHelper.navigateUp(activity);
		}
		else if (itemId == R.id.about)
		{
			return NavigationHelper.showAbout(activity);
		}
		return false;
	}

	static String findActivityClass(Context context, String suffix)
	{
		int[] resources = new int[] { R.array.activity_000_classes };
		for (int resource : resources)
		{
			for (String activity : context.getResources().getStringArray(resource))
			{
				if (activity.equalsIgnoreCase(suffix))
				{
					return context.getPackageName() + "." + activity;
				}
			}
		}
		return "";
	}

	static int indexOfActivity(Context context)
	{
		String[] activityClasses = context.getResources().getStringArray(R.array.activity_000_classes);
		String className = context.getClass().getName();
		String activityPrefix = context.getPackageName() + ".";
		int index = 0;
		for (String activityClass : activityClasses)
		{
			if (className.equals(activityPrefix + activityClass))
			{
				return index;
			}
			index++;
		}
		// Returns -1 when the context's class is not one of the listed suffixes under this
		// package.
		return -1;
	}
}
