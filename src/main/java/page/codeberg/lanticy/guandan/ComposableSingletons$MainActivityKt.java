package page.codeberg.lanticy.guandan;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$MainActivityKt {
    /**
     * Holds the block in one static wrapper so it is built once; the first number is a fixed key,
     * so keep it as it is.
     */
    public static final ComposableLambdaImpl lambda_1 = new ComposableLambdaImpl(-906355550, false, ComposableSingletons$MainActivityKt$lambda_1$1.INSTANCE);
}
