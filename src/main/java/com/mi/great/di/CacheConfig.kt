/*
 * Pairs a cache directory with a size, defaulting the size to 30.
 */
package com.mi.great.di

import java.io.File

data class CacheConfig(
	val file: File,
	val size: Long = 30
) {
	override fun toString(): String = "OkHttpCacheConfig(file=$file, size=$size)"
}
