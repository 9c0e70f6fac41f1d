/*
 * A ViewPager that the layout inflater can build from XML attributes.
 */
package com.mivorio.dev700274.app776555;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
	Object e;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
