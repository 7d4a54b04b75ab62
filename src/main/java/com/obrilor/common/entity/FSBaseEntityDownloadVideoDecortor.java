/*
 * Builds a Download record from a Play by copying its code, filename, file size, fsp, http,
 * infohash and name. It also mirrors the infohash into a second field that getfInfoHash returns.
 */
package com.obrilor.common.entity;

public class FSBaseEntityDownloadVideoDecortor extends FSBaseEntity.Download {
	public FSBaseEntityDownloadVideoDecortor() {}
	
	public FSBaseEntityDownloadVideoDecortor(FSBaseEntity.Play videoToDowload) {
		// Any exception during the copy is printed and swallowed, so the object keeps whatever
		// fields were set before the failure. setInfohash here runs the override below, so
		// fInfoHash is filled as well.
		try {
			setCode(videoToDowload.code);
			setFilename(videoToDowload.filename);
			setFilesize(videoToDowload.getFilesize());
			setFsp(videoToDowload.getFsp());
			setHttp(videoToDowload.getHttp());
			setInfohash(videoToDowload.getInfohash());
			setName(videoToDowload.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Sets both infohash and fInfoHash to the same value.
     */
    @Override
    public void setInfohash(String infoHash) {
		this.infohash = infoHash;
		fInfoHash = infoHash;
	}

	/**
     * Same value as infohash.
     */
	public String getfInfoHash() {
		return fInfoHash;
	}

	private String fInfoHash;
}
