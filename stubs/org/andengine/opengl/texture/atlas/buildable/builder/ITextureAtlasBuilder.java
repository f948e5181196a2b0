// Stand-in for AndEngine GLES2 (a whole engine, not served): places a buildable atlas's images.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

public interface ITextureAtlasBuilder<T> {
	public void build(final int pTextureAtlasWidth, final int pTextureAtlasHeight, final List<T> pTextureAtlasSources) throws TextureAtlasBuilderException;

	public static class TextureAtlasBuilderException extends Exception {
		private static final long serialVersionUID = 1L;

		public TextureAtlasBuilderException(final String pMessage) {
			super(pMessage);
		}
	}
}
