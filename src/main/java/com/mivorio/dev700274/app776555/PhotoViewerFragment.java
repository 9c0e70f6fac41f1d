/*
 * newInstance puts path, title, caption and caption visibility into the fragment's arguments so
 * they outlive recreation; the loader is kept only in a field. onCreateView fills the page from
 * those arguments and asks the loader for the photo. The view's tag ties a late result to this
 * path. setCaptionVisible keeps the arguments and the live views in step.
 */
package com.mivorio.dev700274.app776555;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_VISIBLE = "caption_visible";

	private BitmapLoader loader;

	public static PhotoViewerFragment newInstance(String path, String title, String caption,
			boolean captionVisible, BitmapLoader loader) {
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		fragment.loader = loader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_page, container, false);
		((TextView)view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView)view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));

		ImageView photo = view.findViewById(R.id.photo);
		registerForContextMenu(photo);
		String path = args.getString(ARG_PATH);
		// A page restored by the pager after recreation comes back without the loader it was handed.
		if (loader == null) {
			loader = BitmapLoader.create(getActivity());
		}
		// The tag is set before loading so the callback can recognise this path. When the loader
		// answers at once with a drawable, it is shown here and the tag is cleared, which makes
		// any later callback for it a no-op.
		photo.setTag(path);
		BitmapDrawable drawable = loader.load(path, new ImageLoadTask(photo, path));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
		// Unanimated on creation, so a rebuilt page simply appears in its saved state.
		showCaption(view, args.getBoolean(ARG_CAPTION_VISIBLE), false);
		return view;
	}

	public void setCaptionVisible(boolean visible, boolean animated) {
		// Stored in the arguments so that onCreateView restores it; the views are touched only
		// while the page has a view.
		getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
		if (getView() != null) {
			showCaption(getView(), visible, animated);
		}
	}

	private static void showCaption(View page, boolean visible, boolean animated) {
		for (int id : new int[] { R.id.title, R.id.caption }) {
			View view = page.findViewById(id);
			view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			if (animated) {
				AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
				fade.setDuration(300);
				view.post(new AnimationStarter(view, fade));
			}
		}
	}
}
