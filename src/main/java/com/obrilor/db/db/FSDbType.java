package com.obrilor.db.db;

/**
 * Kinds of rows the local tables keep.
 */
public class FSDbType {

	/**
	 * The media_type column: an own-catalogue media, a short video or an aggregate media.
	 */
	public enum MediaType {
		MEDIA("media"), VIDEO("video"), AGGREGATE("aggregate");

		private String name;

		MediaType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
