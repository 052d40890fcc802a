package com.cydarex.qkrecorduploadsdk.message;

import android.os.Bundle;

/**
 * Broadcasts message 500 with the code and the file path under "fileName".
 */
public class FileResultNotifier {
	
	public static void sendFileResult(String code, String filePath) {
		Bundle data = new Bundle();
		data.putString("code", code);
		data.putString("fileName", filePath);
		MessageDispatcher.getInstance().broadcast(500, data);
	}
}
