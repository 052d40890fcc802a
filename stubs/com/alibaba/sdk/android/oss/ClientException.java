// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, not served): a small working replacement that uploads over HTTP.
package com.alibaba.sdk.android.oss;

/** A local failure: no file, no credentials, network error, or the task was cancelled. */
public class ClientException extends Exception {
    private final boolean canceled;

    public ClientException(String message, Throwable cause) {
        this(message, cause, false);
    }

    public ClientException(String message, Throwable cause, boolean canceled) {
        super(message, cause);
        this.canceled = canceled;
    }

    public Boolean isCanceledException() {
        return canceled;
    }
}
