/*
 * Holds a tag's uuid and text, both private to the class.
 */
package com.mi.great.features.blog.model

data class Tag(private val uuid: String, private val tag: String)
