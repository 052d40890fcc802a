/*
 * Serializable bean naming a file by name, path and modified date. All three strings take part in
 * equals, hashCode and toString.
 */
package com.cydarex.demo.bean;

import java.io.Serializable;

public class FileLoaderBean implements Serializable{
	/**
	 * The fields are package-private, so code in this package can set them without the setters.
	 */
	String fileName;
	String path;
	/**
	 * Kept as text, so two dates are equal only when their strings match exactly, whatever format
	 * produced them.
	 */
	String modifiedDate;
	
	public String getFileName() {
		return fileName;
	}
	public String getPath() {
		return path;
	}
	public String getModifiedDate() {
		return modifiedDate;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof FileLoaderBean)) return false;
		FileLoaderBean other = (FileLoaderBean) o;
		if (!other.canEqual((Object) this)) return false;
		final Object this$fileName = this.getFileName();
		final Object other$fileName = other.getFileName();
		if (this$fileName == null ? other$fileName != null : !this$fileName.equals(other$fileName)) return false;
		final Object this$path = this.getPath();
		final Object other$path = other.getPath();
		if (this$path == null ? other$path != null : !this$path.equals(other$path)) return false;
		final Object this$modifiedDate = this.getModifiedDate();
		final Object other$modifiedDate = other.getModifiedDate();
		if (this$modifiedDate == null ? other$modifiedDate != null : !this$modifiedDate.equals(other$modifiedDate))
			return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof FileLoaderBean;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $fileName = this.getFileName();
		result = result * PRIME + ($fileName == null ? 43 : $fileName.hashCode());
		final Object $path = this.getPath();
		result = result * PRIME + ($path == null ? 43 : $path.hashCode());
		final Object $modifiedDate = this.getModifiedDate();
		result = result * PRIME + ($modifiedDate == null ? 43 : $modifiedDate.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "FileLoaderBean(fileName=" + this.getFileName() + ", path=" + this.getPath() + ", modifiedDate=" + this.getModifiedDate() + ")";
	}
}
