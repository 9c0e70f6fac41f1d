package com.mivorio.dev700274.app776555;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap only while the view is still tagged with the path it was asked for.
 */
final class ImageLoadTask implements BitmapLoader.LoadCallback {
	private final ImageView view;
	private final String path;

	ImageLoadTask(ImageView view, String path) {
		this.view = view;
		this.path = path;
	}

	@Override
	public void onLoaded(BitmapDrawable drawable) {
		// If the view has been retagged for another path, this late result is dropped.
		if (path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
