/*
 * Receives a finished task's result together with the request code its caller chose.
 */
package com.lib.network;

public interface AsyncTaskCompleteListener<T> {

	public void onTaskComplete(T result, int requestCode);
}
