package page.codeberg.lanticy.guandan.net;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class GamePhase$Companion {
        /**
         * Returns the one cached serializer built by the lazy field.
         */
        public final KSerializer serializer() {
            return (KSerializer) ((Lazy) GamePhase.$cachedSerializer$delegate).getValue();
        }
    }
