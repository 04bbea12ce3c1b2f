/*
 * Identifies a post category by its uuid and display name.
 */
package com.mi.great.features.blog.model

data class Category(
    val uuid: String,
    val name: String
)
