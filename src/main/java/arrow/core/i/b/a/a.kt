@file:JvmName("a")

package arrow.core.i.b.a

import arrow.Kind
import arrow.core.ForOption
import arrow.core.Option

/** Shared [arrow.core.i.a] instance for [Option]. */
val instance: arrow.core.i.a = object : arrow.core.i.a {

}

/** Maps [arg1] over this option through the shared [instance]. */
fun <A, B> Kind<ForOption, A>.map(arg1: (A) -> B): Option<B> = with(instance) { this@map.map(arg1) }
