// Stand-in for AndEngine GLES2 (a whole engine, not served): packs images into an atlas by
// splitting its free space, the largest image first, with a border around the atlas, spacing
// between images and padding around each.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.opengl.texture.region.TextureRegion;

public class BlackPawnTextureAtlasBuilder<T extends TextureRegion> implements ITextureAtlasBuilder<T> {
	private final int mTextureAtlasBorderSpacing;
	private final int mTextureAtlasSourceSpacing;
	private final int mTextureAtlasSourcePadding;

	public BlackPawnTextureAtlasBuilder(final int pTextureAtlasBorderSpacing, final int pTextureAtlasSourceSpacing, final int pTextureAtlasSourcePadding) {
		this.mTextureAtlasBorderSpacing = pTextureAtlasBorderSpacing;
		this.mTextureAtlasSourceSpacing = pTextureAtlasSourceSpacing;
		this.mTextureAtlasSourcePadding = pTextureAtlasSourcePadding;
	}

	@Override
	public void build(final int pTextureAtlasWidth, final int pTextureAtlasHeight, final List<T> pTextureAtlasSources) throws TextureAtlasBuilderException {
		final List<T> sources = new ArrayList<T>(pTextureAtlasSources);
		// Sorts the images by area, largest first, whereas AndEngine sorts by width and then by
		// height, both descending, so images can be placed differently.
		Collections.sort(sources, new Comparator<T>() {
			@Override
			public int compare(final T pSourceA, final T pSourceB) {
				return Integer.compare(pSourceB.getWidth() * pSourceB.getHeight(), pSourceA.getWidth() * pSourceA.getHeight());
			}
		});

		final int spaced = this.mTextureAtlasSourceSpacing + 2 * this.mTextureAtlasSourcePadding;
		final Node root = new Node(0, 0, pTextureAtlasWidth - 2 * this.mTextureAtlasBorderSpacing + this.mTextureAtlasSourceSpacing, pTextureAtlasHeight - 2 * this.mTextureAtlasBorderSpacing + this.mTextureAtlasSourceSpacing);
		for(final T source : sources) {
			final Node node = root.insert(source.getWidth() + spaced, source.getHeight() + spaced);
			if(node == null) {
				throw new TextureAtlasBuilderException("Could not build: a " + source.getWidth() + "x" + source.getHeight() + " image does not fit into the " + pTextureAtlasWidth + "x" + pTextureAtlasHeight + " atlas.");
			}
			final int offset = this.mTextureAtlasBorderSpacing + this.mTextureAtlasSourcePadding;
			source.setTexturePosition(node.mX + offset, node.mY + offset);
		}
	}

	private static class Node {
		private final int mX;
		private final int mY;
		private final int mWidth;
		private final int mHeight;
		private Node mChildA;
		private Node mChildB;
		private boolean mOccupied;

		Node(final int pX, final int pY, final int pWidth, final int pHeight) {
			this.mX = pX;
			this.mY = pY;
			this.mWidth = pWidth;
			this.mHeight = pHeight;
		}

		Node insert(final int pWidth, final int pHeight) {
			if(this.mChildA != null) {
				final Node node = this.mChildA.insert(pWidth, pHeight);
				return (node != null) ? node : this.mChildB.insert(pWidth, pHeight);
			}
			if(this.mOccupied || pWidth > this.mWidth || pHeight > this.mHeight) {
				return null;
			}
			if(pWidth == this.mWidth && pHeight == this.mHeight) {
				this.mOccupied = true;
				return this;
			}
			if(this.mWidth - pWidth > this.mHeight - pHeight) {
				this.mChildA = new Node(this.mX, this.mY, pWidth, this.mHeight);
				this.mChildB = new Node(this.mX + pWidth, this.mY, this.mWidth - pWidth, this.mHeight);
			} else {
				this.mChildA = new Node(this.mX, this.mY, this.mWidth, pHeight);
				this.mChildB = new Node(this.mX, this.mY + pHeight, this.mWidth, this.mHeight - pHeight);
			}
			return this.mChildA.insert(pWidth, pHeight);
		}
	}
}
