/*
 * Sends a file-recording result to every handler registered with MessageDispatcher. The message
 * type is RecordContext.MSG_FILERECORD_END, with the code under "code" and the path under the key
 * "fileName".
 */
package com.cydarex.qkrecorduploadsdk.message;

import android.os.Bundle;

import com.cydarex.qkrecorduploadsdk.RecordContext;

public class FileResultNotifier {
	
	public static void sendFileResult(String code, String filePath) {
		Bundle data = new Bundle();
		data.putString("code", code);
		data.putString("fileName", filePath);
		MessageDispatcher.getInstance().broadcast(RecordContext.MSG_FILERECORD_END, data);
	}
}
