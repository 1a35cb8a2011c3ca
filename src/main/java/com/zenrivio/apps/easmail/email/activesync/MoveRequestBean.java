/*
 * Holds three string ids — a source message, its source folder and a destination folder — as a
 * mutable bean with plain getters and setters and no checks.
 */
package com.zenrivio.apps.easmail.email.activesync;

public class MoveRequestBean {
	private String srcMsgId;
	private String srcFolderId;
	private String dstFolderId;

	public String getSrcMsgId() {
		return srcMsgId;
	}

	public void setSrcMsgId(String srcMsgId) {
		this.srcMsgId = srcMsgId;
	}

	public String getSrcFolderId() {
		return srcFolderId;
	}

	public void setSrcFolderId(String srcFolderId) {
		this.srcFolderId = srcFolderId;
	}

	public String getDstFolderId() {
		return dstFolderId;
	}

	public void setDstFolderId(String dstFolderId) {
		this.dstFolderId = dstFolderId;
	}

}
