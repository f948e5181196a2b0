// Stand-in for AndEngine GLES2 (a whole engine, not served): makes texture regions from images of
// the assets, each as large as its image; a missing image fails.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	/**
	 * Takes any path as given, whereas AndEngine's throws an IllegalStateException unless the path
	 * ends with a slash or is empty.
	 */
	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pBuildableBitmapTextureAtlas, final AssetManager pAssetManager, final String pAssetPath) {
		final TextureRegion textureRegion = createFromAsset(pAssetManager, pAssetPath, 0, 0);
		pBuildableBitmapTextureAtlas.addTextureRegionToPlace(textureRegion);
		return textureRegion;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		final TextureRegion textureRegion = createFromAsset(pContext.getAssets(), pAssetPath, pTextureX, pTextureY);
		pBitmapTextureAtlas.addTextureRegion(textureRegion);
		return textureRegion;
	}

	private static TextureRegion createFromAsset(final AssetManager pAssetManager, final String pAssetPath, final int pTextureX, final int pTextureY) {
		final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inJustDecodeBounds = true;
		try {
			final InputStream in = pAssetManager.open(sAssetBasePath + pAssetPath);
			BitmapFactory.decodeStream(in, null, decodeOptions);
			in.close();
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading Bitmap. AssetPath: " + sAssetBasePath + pAssetPath, e);
		}
		return new TextureRegion(pTextureX, pTextureY, decodeOptions.outWidth, decodeOptions.outHeight);
	}
}
