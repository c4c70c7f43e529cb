/*
 * Holds one app entry's name, description, image URL and link as given to the constructor and
 * returns them through getters; description is package-private, so code in this package can also
 * read or change it directly.
 */
package com.ln.guesslogo.logosbrand.adapter;

public class AppItem {
	private String name, imageUrl, link;
	String description;

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public AppItem(String name, String description, String imageUrl, String link) {
		this.name = name;
		this.imageUrl = imageUrl;
		this.link = link;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getLink() {
		return link;
	}
}
