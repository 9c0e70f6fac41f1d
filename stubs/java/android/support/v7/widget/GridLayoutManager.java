package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's GridLayoutManager: spanCount items a row (see RecyclerView).
 */
public class GridLayoutManager extends LinearLayoutManager {
	public GridLayoutManager(Context context, int spanCount) {
		// A span count below 1 is kept here, unlike the support library, which throws.
		super(spanCount);
	}
}
