package com.solterex.workcyclelite;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
