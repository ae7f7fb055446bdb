/*
 * Paints one image at a stored position through Graphics2D and can log the image and position via
 * Logger, using strings decoded once when the class loads.
 */
package com.brabeza.ui;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Drawable that paints an image at a fixed position.
 */

class ImageDrawable extends Drawable {
	final DrawableHost owner;
	
	Image image;
	ImageObserver observer;
	float x,y;

	private static final String messages[] = new String[]{
			decode(""),
			decode(""),
			decode("")
	};
	
	public ImageDrawable( DrawableHost owner, Image image, float x, float y, ImageObserver observer ) {
		this.owner = owner;
		this.image = image;
		this.x = x;
		this.y = y;
		this.observer = observer;
	}

	@Override
	void draw(Graphics2D g) {
		// The float casts truncate toward zero, so x of 3.9 draws at pixel 3.
		g.drawImage(image, (int)x, (int)y, this.observer);
	}
	
	@Override
	void logPosition( Graphics2D g ) {
		Logger.log( messages[0] + this.image + messages[2] + this.x + messages[1] + this.y );
	}

	/**
	 * Each character is XORed with one of five keys chosen by its index modulo 5, so index 7 uses
	 * the case 2 key; the result is interned.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		// the first character is always processed
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch ( index % 5 ) {
				case 0:
					key = 108;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 89;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while ( index < chars.length );

		return new String(chars).intern();
	}
}
