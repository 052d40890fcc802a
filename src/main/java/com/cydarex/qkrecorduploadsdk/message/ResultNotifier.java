/*
 * Broadcasts a result code under "code", with message type 200, to every MessageDispatcher
 * handler; SdkInitTask uses it to report start-up outcomes.
 */
package com.cydarex.qkrecorduploadsdk.message;

import android.os.Bundle;

public class ResultNotifier {
	
	public static void sendResult(String code) {
		Bundle data = new Bundle();
		data.putString("code", code);
		MessageDispatcher.getInstance().broadcast(200, data);
	}
}
