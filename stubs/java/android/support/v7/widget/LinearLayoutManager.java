package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's LinearLayoutManager: one item a row (see RecyclerView).
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
	public LinearLayoutManager(Context context) {
		super(1);
	}

	LinearLayoutManager(int spanCount) {
		super(spanCount);
	}
}
