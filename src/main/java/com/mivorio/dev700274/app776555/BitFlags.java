package com.mivorio.dev700274.app776555;

public final class BitFlags
{
	/**
	 * Returns whether the 0x8 bit is set in the given flags.
	 */
	public static boolean hasFlag(int flags)
	{
		return (flags & 8) != 0;
	}
}
