/*
 * Stand-in for the Cocos2d-x engine's GL view: a GLSurfaceView with no renderer, so it draws
 * nothing. Like the engine's view it takes focus, for the game's key input.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }
}
