/*
 * Lays out every adapter item in rows of spanCount equal-width cells, with each decoration's
 * offsets added around the child; onMeasure and onLayout walk the children in the same order.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's RecyclerView, which no registry reached here serves: a small
 * list or grid that creates and binds a view for every item at once, without recycling or scrolling.
 */
public class RecyclerView extends ViewGroup {
	public static final int NO_POSITION = -1;

	private LayoutManager layoutManager;
	private final List<ItemDecoration> decorations = new ArrayList<>();
	private final State state = new State();

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHasFixedSize(boolean hasFixedSize) {
	}

	public void setLayoutManager(LayoutManager layoutManager) {
		this.layoutManager = layoutManager;
		requestLayout();
	}

	public void addItemDecoration(ItemDecoration decoration) {
		decorations.add(decoration);
		requestLayout();
	}

	/**
	 * Unlike the library, which creates holders lazily for visible rows and asks for
	 * getItemViewType, this stub creates and binds one holder per item at once, always with view
	 * type 0.
	 */
	public void setAdapter(Adapter adapter) {
		removeAllViews();
		for (int position = 0; position < adapter.getItemCount(); position++) {
			ViewHolder holder = adapter.onCreateViewHolder(this, 0);
			holder.position = position;
			adapter.onBindViewHolder(holder, position);
			addView(holder.itemView);
		}
	}

	private Rect offsets(View child) {
		Rect total = new Rect();
		Rect rect = new Rect();
		for (ItemDecoration decoration : decorations) {
			rect.setEmpty();
			decoration.getItemOffsets(rect, child, this, state);
			total.left += rect.left;
			total.top += rect.top;
			total.right += rect.right;
			total.bottom += rect.bottom;
		}
		return total;
	}

	private int spanCount() {
		return layoutManager == null ? 1 : layoutManager.spanCount;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = MeasureSpec.getSize(widthSpec);
		int cellWidth = width / spanCount();
		int height = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Rect offsets = offsets(child);
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(cellWidth - offsets.left - offsets.right, 0), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + offsets.top + offsets.bottom);
			if (i % spanCount() == spanCount() - 1 || i == getChildCount() - 1) {
				height += rowHeight;
				rowHeight = 0;
			}
		}
		setMeasuredDimension(width, resolveSize(height, heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = getWidth() / spanCount();
		int top = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Rect offsets = offsets(child);
			int left = (i % spanCount()) * cellWidth + offsets.left;
			child.layout(left, top + offsets.top, left + child.getMeasuredWidth(), top + offsets.top + child.getMeasuredHeight());
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + offsets.top + offsets.bottom);
			if (i % spanCount() == spanCount() - 1) {
				top += rowHeight;
				rowHeight = 0;
			}
		}
	}

	public abstract static class Adapter {
		public abstract int getItemCount();

		public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(ViewHolder holder, int position);
	}

	public abstract static class ViewHolder {
		public final View itemView;
		int position = NO_POSITION;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		public final int getAdapterPosition() {
			return position;
		}
	}

	/** Lays items out in rows of spanCount cells. */
	public abstract static class LayoutManager {
		final int spanCount;

		LayoutManager(int spanCount) {
			this.spanCount = spanCount;
		}
	}

	public abstract static class ItemDecoration {
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
		}
	}

	/** Holds no layout state here. */
	public static class State {
	}
}
