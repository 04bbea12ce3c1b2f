package arrow.core.i

import arrow.core.Option

/**
 * Apply instance for [Option]: functions are mapped over, or applied to,
 * the value held inside the option.
 */
interface a : d.b.a, d.b.b_2 {

    /**
     * Applies the function held in [ff] to this option through [Option.ap].
     */
    override fun <A, B> d.a<*, A>.ap(ff: d.a<*, (A) -> B>): Option<B> = (this as Option<A>).ap(ff)

    /**
     * Maps [f] over this option through [Option.map].
     */
    override fun <A, B> d.a<*, A>.map(f: (A) -> B): Option<B> = (this as Option<A>).map(f)
}
