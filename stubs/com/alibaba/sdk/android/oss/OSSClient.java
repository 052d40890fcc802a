// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, not served): a small working replacement that uploads over HTTP.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Uploads with one signed PUT of the whole file to {endpoint}/{bucket}/{objectKey} (path style),
 * written in parts of the request's part size, with progress after each part. The credentials
 * come from the provider before each upload: header x-oss-security-token and
 * "Authorization: OSS accessKeyId:signature" (HMAC-SHA1 of the request, as OSS signs). A 2xx answer
 * is success; another status is a ServiceException (its OSS error XML read), a local failure or a
 * cancel is a ClientException. No checkpoint file: an upload starts again from the first byte.
 */
public class OSSClient implements OSS {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;

    /**
     * The context is ignored in this stub; the SDK's client uses it.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.endpoint = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
        this.credentialProvider = credentialProvider;
    }

    @Override
    public OSSAsyncTask<ResumableUploadResult> asyncResumableUpload(ResumableUploadRequest request,
            OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> completedCallback) {
        OSSAsyncTask<ResumableUploadResult> task = new OSSAsyncTask<>();
        // The SDK's resumable upload sends the file as a multipart upload of separate part
        // requests. Here the whole file goes in one PUT request, and the part size only sets how
        // often progress is reported and cancel is checked.
        task.setFuture(EXECUTOR.submit(() -> {
            try {
                ResumableUploadResult result = upload(request, task);
                completedCallback.onSuccess(request, result);
            } catch (ServiceException e) {
                completedCallback.onFailure(request, null, e);
            } catch (ClientException e) {
                completedCallback.onFailure(request, e, null);
            }
        }));
        return task;
    }

    private ResumableUploadResult upload(ResumableUploadRequest request, OSSAsyncTask<?> task)
            throws ClientException, ServiceException {
        File file = new File(request.getUploadFilePath());
        if (!file.isFile()) {
            throw new ClientException("File not exists: " + file, null);
        }
        OSSFederationToken token = credentialProvider.getFederationToken();
        if (token == null) {
            throw new ClientException("No credentials from the provider", null);
        }
        String resource = "/" + request.getBucketName() + "/" + request.getObjectKey();
        String contentType = "application/octet-stream";
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String toSign = "PUT\n\n" + contentType + "\n" + date + "\nx-oss-security-token:" + token.getSecurityToken() + "\n" + resource;
        long total = file.length();
        long partSize = Math.max(1, request.getPartSize());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(endpoint + resource).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(total);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("Date", date);
            connection.setRequestProperty("x-oss-security-token", token.getSecurityToken());
            connection.setRequestProperty("Authorization", "OSS " + token.getTempAK() + ":" + sign(token.getTempSK(), toSign));
            byte[] buffer = new byte[(int) Math.min(partSize, 1 << 20)];
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                while (sent < total) {
                    long partEnd = Math.min(total, sent + partSize);
                    while (sent < partEnd) {
                        int n = in.read(buffer, 0, (int) Math.min(buffer.length, partEnd - sent));
                        if (n < 0) {
                            throw new IOException("File shorter than " + total + " bytes");
                        }
                        out.write(buffer, 0, n);
                        sent += n;
                    }
                    if (task.isCanceled()) {
                        throw new ClientException("Resumable upload cancel", null, true);
                    }
                    if (request.getProgressCallback() != null) {
                        request.getProgressCallback().onProgress(request, sent, total);
                    }
                }
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                String body = read(connection.getErrorStream());
                throw new ServiceException(status, tag(body, "Code"), tag(body, "RequestId"), tag(body, "HostId"), body);
            }
            return new ResumableUploadResult(status, connection.getHeaderField("ETag"));
        } catch (IOException e) {
            throw new ClientException(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String sign(String secret, String data) throws ClientException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new ClientException("Cannot sign the request", e);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }
}
