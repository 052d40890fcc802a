/*
 * Sends a JSON body by HTTP POST and maps the reply into a Code wrapper typed by a fastjson
 * TypeReference. Exceptions are caught inside, so callers inspect getCode() instead of catching. A
 * non-200 status or any I/O error yields a fresh Code marked as a network failure, and an
 * unparsable body yields one marked as a parse failure.
 */
package com.cydarex.qkrecorduploadsdk.net;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.cydarex.qkrecorduploadsdk.bean.Code;
import com.cydarex.qkrecorduploadsdk.utils.JsonParser;
import com.cydarex.qkrecorduploadsdk.utils.QLog;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class JsonHttpClient {
    protected static <T> Code<T> postJson(String url, JSONObject payload, TypeReference<Code<T>> type) {
        QLog.i("POST url : %s", url);
        try {
            // Encoding first lets Content-Length count bytes rather than characters; "é" is one
            // char but two UTF-8 bytes.
            byte[] postData = payload.toJSONString().getBytes("UTF-8");
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            // Must be set before getOutputStream, or the connection refuses to accept a request
            // body.
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(postData.length));
            ////请求超时时间为7秒
            conn.setConnectTimeout(7000);
            conn.setReadTimeout(7000);
            QLog.i("POST:%s", payload.toString());
            OutputStream os = conn.getOutputStream();
            os.write(postData);
            os.flush();
            os.close();

            // Only exactly 200 is accepted, so a 201 or 204 reply is also reported as
            // RESULT_NET_FAILED.
            if (conn.getResponseCode() != 200) {
                Code<T> code = new Code<>();
                code.setCode("RESULT_NET_FAILED");
                QLog.w("response failed,code=%s", code.getCode());
                return code;

            }
            BufferedInputStream stream = new BufferedInputStream(conn.getInputStream());
            String responseStr = readStream(stream);
            stream.close();
            conn.disconnect();
            QLog.d("postJsonRequest---responseStr=%s", responseStr);
            // Parsing has its own catch so a bad body is told apart from a transport failure.
            try {
                Code<T> t = JsonParser.parse(responseStr, type);
                return t;
            } catch (Exception e) {
                QLog.e(e);
                Code<T> code = new Code<>();
                code.setCode("RESULT_PARSE_JSON_FAIL");
                QLog.w("response failed,code=%s", code.getCode());
                return code;
            }
        } catch (Exception e) {
            QLog.e(e);
            Code<T> code = new Code<>();
            code.setCode("RESULT_NET_FAILED");
            QLog.w("response failed,code=%s", code.getCode());
            return code;
        }
    }

    private static String readStream(InputStream inputStream) {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token; an empty stream has no token and gives "".
        Scanner s = new Scanner(inputStream).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
