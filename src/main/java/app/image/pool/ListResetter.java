/*
 * Resetter for the list pool: empties each list as it goes back into the pool.
 */
package app.image.pool;

import androidx.annotation.NonNull;

import java.util.List;

public class ListResetter implements FactoryPools.Resetter<List<Object>> {
  @Override
  public void reset(@NonNull List<Object> instance) {
    instance.clear();
  }
}
