package com.obvalio.chezhu;

/**
 * Build constants read by the code (CarManagement, CarOrderList). Gradle generated this class;
 * the Maven build here has no such step, so it is kept by hand. DEBUG: a release build.
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
}
