package com.mivorio.dev700274.app776555;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item an audio playback broadcast carries.
 */
public class AudioItem implements Parcelable {
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes no fields, so the parcel holds nothing for this item.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
