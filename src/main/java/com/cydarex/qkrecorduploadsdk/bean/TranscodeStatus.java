/*
 * Holds an input path, an output path, and a width, height and bit rate for a transcode. The paths
 * start as empty strings and the numbers as zero, so the path getters return non-null until a
 * setter stores null. clone() makes a shallow copy and, if cloning fails, logs a warning and
 * returns null.
 */
package com.cydarex.qkrecorduploadsdk.bean;

import com.cydarex.qkrecorduploadsdk.utils.QLog;

public class TranscodeStatus implements Cloneable {
	private String inFilePath = "";
	private String outFilePath = "";
	private int width = 0;
	private int height = 0;
	private int bitRate = 0;

	@Override
	public TranscodeStatus clone() {
		TranscodeStatus transcodeStatus = null;
		try {
			transcodeStatus = (TranscodeStatus) super.clone();
		} catch (Exception e) {
			QLog.w(e);
		}
		return transcodeStatus;
	}

	public int getBitRate() {
		return bitRate;
	}

	public int getHeight() {
		return height;
	}

	public String getInFilePath() {
		return inFilePath;
	}

	public String getOutFilePath() {
		return outFilePath;
	}

	public int getWidth() {
		return width;
	}

	public void setBitRate(int bitRate) {
		this.bitRate = bitRate;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setInFilePath(String inFilePath) {
		this.inFilePath = inFilePath;
	}

	public void setOutFilePath(String outFilePath) {
		this.outFilePath = outFilePath;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
