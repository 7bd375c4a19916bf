package com.zalsania.beautifulstreet;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
