package page.codeberg.lanticy.guandan.model;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class Suit$Companion {
        /**
         * Returns the one cached serializer built by the lazy field.
         */
        public final KSerializer serializer() {
            return (KSerializer) ((Lazy) Suit.$cachedSerializer$delegate).getValue();
        }
    }
