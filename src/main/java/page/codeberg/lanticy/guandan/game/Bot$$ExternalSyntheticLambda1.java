package page.codeberg.lanticy.guandan.game;

import androidx.tracing.Trace;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineContextKt$$ExternalSyntheticLambda0;

/**
 * One comparator class for several orderings; $r8$classId picks the ordering and f$0 holds what it
 * needs.
 */
public final class Bot$$ExternalSyntheticLambda1 implements Comparator {
    public final int $r8$classId;
    public final Object f$0;

    public Bot$$ExternalSyntheticLambda1(int i, Object target) {
        this.$r8$classId = i;
        this.f$0 = target;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.$r8$classId) {
            case 0:
                // Asks the stored two-argument function for a result and unboxes it; cases 0 and
                // default do the same.
                return ((Number) ((CoroutineContextKt$$ExternalSyntheticLambda0) this.f$0).invoke(left, right)).intValue();
            case 1:
                // Compare by each selector in turn until one differs
                Function1[] selectors = (Function1[]) this.f$0;
                int length = selectors.length;
                int i = 0;
                for (int index = 0; index < length; index++) {
                    // Each selector is run on both sides before they are compared, so costly
                    // selectors run twice per comparison.
                    i = Trace.compareValues((Comparable) selectors[index].invoke(left), (Comparable) selectors[index].invoke(right));
                    if (i != 0) {
                        break;
                    }
                }
                // An empty selector array, or one where every selector ties, returns 0.
                return i;
            default:
                return ((Number) ((CoroutineContextKt$$ExternalSyntheticLambda0) this.f$0).invoke(left, right)).intValue();
        }
    }
}
