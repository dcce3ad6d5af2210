package page.codeberg.lanticy.guandan.net;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class ActionKind$Companion {
        /**
         * Returns the one cached serializer built by the lazy field.
         */
        public final KSerializer serializer() {
            return (KSerializer) ((Lazy) ActionKind.$cachedSerializer$delegate).getValue();
        }
    }
