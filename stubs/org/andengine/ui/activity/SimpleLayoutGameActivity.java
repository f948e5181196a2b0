// Stand-in for AndEngine GLES2 (a whole engine, not served): a game activity whose render surface
// is a view of its own layout.
package org.andengine.ui.activity;

import org.andengine.opengl.view.RenderSurfaceView;

public abstract class SimpleLayoutGameActivity extends BaseGameActivity {
	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onSetContentView() {
		this.setContentView(this.getLayoutID());
		this.mRenderSurfaceView = (RenderSurfaceView)this.findViewById(this.getRenderSurfaceViewID());
		this.mRenderSurfaceView.setRenderer(this.mEngine);
	}
}
