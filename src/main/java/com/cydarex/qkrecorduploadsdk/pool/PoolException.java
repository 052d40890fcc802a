/*
 * Checked exception that ObjectPool creates to log pool conflicts, passing it to QLog.e rather
 * than throwing it.
 */
package com.cydarex.qkrecorduploadsdk.pool;

public class PoolException extends Exception {

	public PoolException() {
		super();
	}

	public PoolException(String message) {
		super(message);
	}

}
