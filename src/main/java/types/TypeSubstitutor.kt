/*
 * Combines a parameter's declared variance with a use-site projection's variance.
 */
package types

object TypeSubstitutor {
    // The variance a use-site projection has against the parameter's declared one. In against out
    // conflicts and means no more than a star projection, which callers treat as out.
    fun combine(declared: Variance, useSite: Variance): Variance = when {
        // For example, INVARIANT with IN gives IN, and OUT with IN conflicts and gives OUT.
        declared == Variance.INVARIANT -> useSite
        useSite == Variance.INVARIANT || useSite == declared -> declared
        else -> Variance.OUT_VARIANCE
    }
}
