package com.obrilor.video.entity;

import com.obrilor.common.entity.FSBaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ad materials to download ahead of showing.
 */
public class FSADAdPreloadEntity extends FSBaseEntity {

	private static final long serialVersionUID = 2935167018742211046L;

	private List<Material> material_list = new ArrayList<Material>();

	public List<Material> getMaterial_list() {
		return material_list;
	}

	public void setMaterial_list(List<Material> material_list) {
		this.material_list = material_list;
	}

	public static class Material implements Serializable {
		private static final long serialVersionUID = -7716330289561853025L;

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
