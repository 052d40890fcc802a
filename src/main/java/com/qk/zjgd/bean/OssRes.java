/*
 * Carries upload settings for object storage: temporary credentials with an expiration, a bucket,
 * an endpoint, several upload paths and a URL prefix. Every String getter returns "" when its
 * field is null. uploadPath and urlPrefix start with defaults, while the other fields stay null or
 * 0 until set. Constructing an instance calls QkApplication.getContext() to read a string
 * resource, so construction depends on that context being usable.
 */
package com.qk.zjgd.bean;

import com.qk.base.QkApplication;
import com.qk.zjgd.R;

public class OssRes {
    /**
     * Stored as a raw long; this class never compares it against the clock.
     */
    private long expiration;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String ossUploadLivePath;

    private String ossUploadRecordPath;

    private String ossUploadPicturePath;

    /**
     * 头条图片上传路径
     */
    private String uploadPath = "image/cloud/toutiao/";
    /**
     * oss 头条域名: the setting (system property qk.cover.urlPrefix, else the resource
     * qk_cover_url_prefix) until the server's reply gives one
     */
    private String urlPrefix = System.getProperty("qk.cover.urlPrefix",
            QkApplication.getContext().getString(R.string.qk_cover_url_prefix));

    private String bucket; // 指定上传到的Bucket名称
    private String endpoint; // 上传文件到OSS时需要指定包含节点的Endpoint，如 http://oss-cn-hangzhou.aliyuncs.com


    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public String getAccessKeyId() {
        return accessKeyId == null ? "" : accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret == null ? "" : accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken == null ? "" : securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getOssUploadLivePath() {
        return ossUploadLivePath == null ? "" : ossUploadLivePath;
    }

    public void setOssUploadLivePath(String ossUploadLivePath) {
        this.ossUploadLivePath = ossUploadLivePath;
    }

    public String getOssUploadRecordPath() {
        return ossUploadRecordPath == null ? "" : ossUploadRecordPath;
    }

    public void setOssUploadRecordPath(String ossUploadRecordPath) {
        this.ossUploadRecordPath = ossUploadRecordPath;
    }

    public String getOssUploadPicturePath() {
        return ossUploadPicturePath == null ? "" : ossUploadPicturePath;
    }

    public void setOssUploadPicturePath(String ossUploadPicturePath) {
        this.ossUploadPicturePath = ossUploadPicturePath;
    }

    public String getUploadPath() {
        return uploadPath == null ? "" : uploadPath;
    }

    /**
     * As with urlPrefix, null clears the default image path, and the getter then returns "".
     */
    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    /**
     * The field initializer looks up the resource string even when the system property is set,
     * because Java evaluates getProperty's default argument before the call. The property still
     * wins when present.
     */
    public String getUrlPrefix() {
        return urlPrefix == null ? "" : urlPrefix;
    }

    /**
     * Passing null does not restore the default: getUrlPrefix then returns "", not the configured
     * prefix.
     */
    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public String getBucket() {
        return bucket == null ? "" : bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getEndpoint() {
        return endpoint == null ? "" : endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
