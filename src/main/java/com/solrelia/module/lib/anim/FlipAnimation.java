/*
 * Flips a view a half turn about its Y or X axis around a pivot over 800 ms using an
 * android.graphics.Camera, and reports each frame's interpolated time to an optional FlipListener;
 * initialize creates the camera before applyTransformation uses it.
 */
package com.solrelia.module.lib.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 翻转动画
 */
public final class FlipAnimation extends Animation {
	    private Camera camera;

	    private final float centerX;

	    private final float centerY;

	    private final boolean clockwise;
	    private boolean rotateY=true;
		private FlipListener listener;


		public FlipAnimation(float centerX, float centerY,
				boolean clockwise, boolean rotateY) {
		    this.rotateY = rotateY;
	        this.centerX = centerX;
	        this.centerY = centerY;

	        this.clockwise = clockwise;
	        setDuration(800L);
	    }

	    @Override
	    public final void initialize(int width, int height, int parentWidth,
	            int parentHeight) {
	        super.initialize(width, height, parentWidth, parentHeight);
	        camera = new Camera();
	    }

	    @Override
	    protected final void applyTransformation(float interpolatedTime,
	            Transformation transformation) {
	    	if(listener != null){
	    		listener.onProgress(interpolatedTime);
	    	}
	        float degrees = 0F;

	        if (clockwise) {
	            degrees = 180F;
	        } else if (!clockwise) {
	            degrees = -180F;
	        }

	        float degreesForThis = degrees * interpolatedTime;

	        degrees = 0F + degreesForThis;

	        // Past the midpoint the angle is shifted by 180 so the view faces the camera instead
	        // of showing its mirrored back: clockwise at 0.75 gives 135, then -45.
	        boolean over90 = interpolatedTime > 0.5F;

	        if (over90) {
	            degrees -= 180F;
	        }

	        // Depth rises linearly from 0 to 155 at the midpoint and falls back to 0, e.g. 77.5 at
	        // both 0.25 and 0.75.
	        float depthZ = 310F * (0.5F - Math.abs(interpolatedTime - 0.5F));

	        Matrix matrix = transformation.getMatrix();

	        camera.save();
	        camera.translate(0F, 0F, depthZ);
	        if(rotateY){
	        	camera.rotateY(degrees);
	        }else{
	        	camera.rotateX(degrees);
	        }
	        camera.getMatrix(matrix);
	        camera.restore();

	        // Moves the pivot to the origin before the rotation and back after it, so the flip
	        // turns about (centerX, centerY) rather than the view's top-left corner.
	        matrix.preTranslate(-centerX, -centerY);
	        matrix.postTranslate(centerX, centerY);
	    }
	    
	    public final void setListener(FlipListener listener) {
	    	this.listener = listener;
		}

}
