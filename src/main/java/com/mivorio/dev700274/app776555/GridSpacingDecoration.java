/*
 * Gives every grid cell the same margin on all four sides, so neighbouring cells sit two margins
 * apart.
 */
package com.mivorio.dev700274.app776555;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the grid's cells by one dp on each side.
 */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int spacing;

	GridSpacingDecoration(Context context) {
		// One dp in pixels, truncated: 2 px at density 2, but 0 at density 0.75.
		spacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
