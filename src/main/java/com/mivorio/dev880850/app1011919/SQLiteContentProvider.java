/*
 * Abstract ContentProvider base whose only state is a per-thread Boolean flag.
 */
package com.mivorio.dev880850.app1011919;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
	private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<Boolean>();
}
