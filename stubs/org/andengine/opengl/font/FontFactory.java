// Stand-in for AndEngine GLES2 (a whole engine, not served): makes a font from a font file of the
// assets; a missing file fails as a typeface's would.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.TextureManager;

public class FontFactory {
	public static Font createFromAsset(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth, final int pTextureHeight, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		try {
			final InputStream in = pAssetManager.open(pAssetPath);
			in.close();
		} catch (final IOException e) {
			throw new RuntimeException("Font asset not found " + pAssetPath, e);
		}
		return new Font(pSize);
	}
}
