package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Images
{
	/** The image at a resource path, or null (the error printed) when it cannot be read. */
	public static Image load(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
