/*
 * The three projection kinds: none, in and out.
 */
package types

enum class Variance { INVARIANT, IN_VARIANCE, OUT_VARIANCE }
