package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * News articles matching a search.
 */
public class FSSearchSinaNewsEntity extends FSBaseEntity {

	private static final long serialVersionUID = 4322458471254601652L;

	private List<SinaNews> articles = new ArrayList<SinaNews>();

	public List<SinaNews> getArticles() {
		return articles;
	}

	public void setArticles(List<SinaNews> articles) {
		this.articles = articles;
	}

	/**
	 * A news article.
	 */
	public static class SinaNews implements Serializable {
		private static final long serialVersionUID = -3196226518372063204L;

		private String title;
		private String intro;
		private String image;
		private String update_time;
		private String redirect_url;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getUpdate_time() {
			return update_time;
		}

		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}

		public String getRedirect_url() {
			return redirect_url;
		}

		public void setRedirect_url(String redirect_url) {
			this.redirect_url = redirect_url;
		}
	}
}
