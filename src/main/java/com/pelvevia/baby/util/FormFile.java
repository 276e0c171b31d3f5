/*
 * Immutable description of one upload file: name, bytes, form field name and content type, with
 * application/octet-stream used when no type is given.
 */
package com.pelvevia.baby.util;

/**
 * 要上传的一个文件: 文件名、内容、表单字段名和内容类型
 */
public class FormFile {

	private final String filename;
	private final byte[] data;
	private final String formname;
	private final String contentType;

	public FormFile(String filename, byte[] data, String formname, String contentType) {
		this.filename = filename;
		this.data = data;
		this.formname = formname;
		this.contentType = contentType == null ? "application/octet-stream" : contentType;
	}

	public byte[] getData() {
		// Returns the stored array itself, so any change the caller makes to it shows here too.
		return data;
	}
}
