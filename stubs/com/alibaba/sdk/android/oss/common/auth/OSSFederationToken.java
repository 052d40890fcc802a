// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, not served): a small working replacement that uploads over HTTP.
package com.alibaba.sdk.android.oss.common.auth;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** Temporary access key, secret and security token, with their expiry (seconds since the epoch). */
public class OSSFederationToken {
    private final String tempAk;
    private final String tempSk;
    private final String securityToken;
    private long expiration;

    public OSSFederationToken(String tempAK, String tempSK, String securityToken, long expiration) {
        this.tempAk = tempAK;
        this.tempSk = tempSK;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    /** expirationInGMTFormat: "yyyy-MM-dd'T'HH:mm:ss" in GMT; one that does not parse gives 30 s from now. */
    public OSSFederationToken(String tempAK, String tempSK, String securityToken, String expirationInGMTFormat) {
        this(tempAK, tempSK, securityToken, 0L);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            expiration = format.parse(expirationInGMTFormat).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            expiration = System.currentTimeMillis() / 1000 + 30;
        }
    }

    public String getTempAK() {
        return tempAk;
    }

    public String getTempSK() {
        return tempSk;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public long getExpiration() {
        return expiration;
    }
}
