package com.mivorio.dev700274.app776555;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide module that makes bitmaps decode as ARGB_8888, trading memory for full colour depth.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
	
	@Override
	public void a(f_2 builder) {
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
