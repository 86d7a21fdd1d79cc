/*
 * Wraps an image URL and derives an id by removing its query string.
 */
package com.zalvanor.idea.utils.image;

public class WXCImage {
	private final String imageUrl;

	public WXCImage(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getImageId() {
		// Cuts at the last '?', so "a.png?w=1" gives "a.png". A URL without one is returned whole.
		return imageUrl.contains("?") ? imageUrl.substring(0, imageUrl.lastIndexOf("?")) : imageUrl;
	}
}
