package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ad materials to download ahead of showing.
 */
public class FSAdPreloadEntity extends FSBaseEntity {

	private static final long serialVersionUID = 4833782724305853447L;

	private List<Material> material_list = new ArrayList<Material>();

	public List<Material> getMaterial_list() {
		return material_list;
	}

	public void setMaterial_list(List<Material> material_list) {
		this.material_list = material_list;
	}

	/**
	 * A material: its address and format (jpg, gif, mp4 ...).
	 */
	public static class Material implements Serializable {
		private static final long serialVersionUID = -7511171331372718103L;

		private String url;
		private String format;
		private String md5;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getFormat() {
			return format;
		}

		public void setFormat(String format) {
			this.format = format;
		}

		public String getMd5() {
			return md5;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}
	}
}
