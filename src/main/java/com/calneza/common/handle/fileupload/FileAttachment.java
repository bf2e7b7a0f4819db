/*
 * Describes one file to upload: its name, its path on the device and the form field it is sent
 * under. The values are set only through the constructor, and the class offers getters only.
 */
package com.calneza.common.handle.fileupload;

import java.io.Serializable;

/**
 * 上传附件：文件名、文件路径及对应的表单字段名
 */
public class FileAttachment implements Serializable {

	private static final long serialVersionUID = 5290457374530184373L;

	protected String fileName;
	protected String filePath;
	protected String columnName;

	public FileAttachment(String fileName, String filePath, String columnName) {
		this.fileName = fileName;
		this.filePath = filePath;
		this.columnName = columnName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getColumnName() {
		return columnName;
	}
}
