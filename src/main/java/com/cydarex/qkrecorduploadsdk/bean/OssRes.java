/*
 * Holds object-storage settings: an access key id, key secret and security token, the bucket and
 * endpoint, separate upload paths for live, record and picture content, and an expiration value.
 * SdkInitTask obtains it from CloudApi.fetchOssInfo and stores it in RecordSdkInfo. The accessors
 * only get and set fields, with no checks, so any field may be null until filled.
 */
package com.cydarex.qkrecorduploadsdk.bean;

public class OssRes {
	
	private String accessKeyId;
	private String accessKeySecret;
	private String securityToken;
	private String bucket;
	private String endpoint;
	private String ossUploadLivePath;
	private String ossUploadRecordPath;
	private String ossUploadPicturePath;
	/**
	 * Primitive long, so it reads 0 rather than null when never set.
	 */
	private long expiration;
	
	public String getAccessKeyId() {
		return accessKeyId;
	}
	public String getAccessKeySecret() {
		return accessKeySecret;
	}
	public String getBucket() {
		return bucket;
	}
	public String getEndpoint() {
		return endpoint;
	}
	public long getExpiration() {
		return expiration;
	}
	public String getOssUploadLivePath() {
		return ossUploadLivePath;
	}
	public String getOssUploadPicturePath() {
		return ossUploadPicturePath;
	}
	public String getOssUploadRecordPath() {
		return ossUploadRecordPath;
	}
	public String getSecurityToken() {
		return securityToken;
	}
	public void setAccessKeyId(String accessKeyId) {
		this.accessKeyId = accessKeyId;
	}
	public void setAccessKeySecret(String accessKeySecret) {
		this.accessKeySecret = accessKeySecret;
	}
	public void setBucket(String bucket) {
		this.bucket = bucket;
	}
	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}
	public void setExpiration(long expiration) {
		this.expiration = expiration;
	}
	public void setOssUploadLivePath(String ossUploadLivePath) {
		this.ossUploadLivePath = ossUploadLivePath;
	}
	public void setOssUploadPicturePath(String ossUploadPicturePath) {
		this.ossUploadPicturePath = ossUploadPicturePath;
	}
	public void setOssUploadRecordPath(String ossUploadRecordPath) {
		this.ossUploadRecordPath = ossUploadRecordPath;
	}
	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}
}
