package arrow.core.i

import arrow.Kind
import arrow.core.ForOption
import arrow.core.Option
import arrow.typeclasses.Apply
import arrow.typeclasses.Functor

/**
 * Apply instance for [Option]: functions are mapped over, or applied to,
 * the value held inside the option.
 */
interface a : Apply<ForOption>, Functor<ForOption> {

    /**
     * Applies the function held in [ff] to this option through [Option.ap].
     */
    override fun <A, B> Kind<ForOption, A>.ap(ff: Kind<ForOption, (A) -> B>): Option<B> = (this as Option<A>).ap(ff)

    /**
     * Maps [f] over this option through [Option.map].
     */
    override fun <A, B> Kind<ForOption, A>.map(f: (A) -> B): Option<B> = (this as Option<A>).map(f)
}
