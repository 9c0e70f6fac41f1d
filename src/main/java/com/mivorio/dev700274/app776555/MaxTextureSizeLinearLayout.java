/*
 * Lets its first draw record the maximum bitmap width and height of a hardware-accelerated canvas
 * into BitmapDecoder's static fields, then stops drawing.
 */
package com.mivorio.dev700274.app776555;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// A LinearLayout normally skips onDraw; this makes the first draw happen so the limits can
		// be read.
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setWillNotDraw(false);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
				BitmapDecoder.maxWidth = canvas.getMaximumBitmapWidth();
				BitmapDecoder.maxHeight = canvas.getMaximumBitmapHeight();
			}
		
		// After one draw the limits are known, so later redraws skip this work.
		setWillNotDraw(true);
	}


}
