/*
 * Holds two nullable version strings and exposes each through a read-only lowercase alias of its
 * capitalized mutable property.
 */
package com.sh.commondata.api.common.bean

data class ResVersion(
	var DefaultPackage: String?=null,
	var ResZJMS: String?=null) {
	/**
	 * The JvmName rename avoids a JVM getter clash, since DefaultPackage also compiles to
	 * getDefaultPackage.
	 */
	@get:JvmName("defaultPackageOf") val defaultPackage: String? get() = DefaultPackage
	@get:JvmName("resZJMSOf") val resZJMS: String? get() = ResZJMS
}
