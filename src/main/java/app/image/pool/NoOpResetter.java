/*
 * Resetter that leaves released objects unchanged; shared through FactoryPools.NO_OP_RESETTER.
 */
package app.image.pool;

import androidx.annotation.NonNull;

public class NoOpResetter implements FactoryPools.Resetter<Object> {

    @Override
    public void reset(@NonNull Object instance) {
        // do nothing.
    }
}
