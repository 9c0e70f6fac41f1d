package com.mivorio.dev700274.app776555;

import android.view.View;

final class ViewFinder {
	/** Where an ad slot sits on the screen. */
	enum Anchor {
		BOTTOM
	}

	static View findView(View root, int id) {
		// A null root yields null instead of throwing.
		return root == null ? null : root.findViewById(id);
	}
}
