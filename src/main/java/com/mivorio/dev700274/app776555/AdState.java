package com.mivorio.dev700274.app776555;

/**
 * States of an interstitial ad.
 */
final class AdState {
	/**
	 * Int codes that getState() returns; other values, such as -1, also occur.
	 */
	static final int IDLE = 0;
	static final int FAILED = 1;
	static final int DISMISSED = 2;
	static final int FINISHED = 3;
}
