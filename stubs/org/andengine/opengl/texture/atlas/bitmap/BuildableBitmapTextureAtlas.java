// Stand-in for AndEngine GLES2 (a whole engine, not served): an atlas whose images are placed when
// it is built; building fails when they do not all fit.
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.region.TextureRegion;

public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
	private final ArrayList<TextureRegion> mTextureRegionsToPlace = new ArrayList<TextureRegion>();

	public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		super(pTextureManager, pWidth, pHeight, pTextureOptions);
	}

	void addTextureRegionToPlace(final TextureRegion pTextureRegion) {
		this.mTextureRegionsToPlace.add(pTextureRegion);
	}

	public BuildableBitmapTextureAtlas build(final ITextureAtlasBuilder<TextureRegion> pTextureAtlasBuilder) throws TextureAtlasBuilderException {
		pTextureAtlasBuilder.build(this.mWidth, this.mHeight, this.mTextureRegionsToPlace);
		for(final TextureRegion textureRegion : this.mTextureRegionsToPlace) {
			this.addTextureRegion(textureRegion);
		}
		this.mTextureRegionsToPlace.clear();
		return this;
	}
}
