/*
 * Factory for the list pool: each call returns a new empty ArrayList.
 */
package app.image.pool;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ListFactory implements FactoryPools.Factory<List<Object>> {

  @NonNull
  @Override
  public List<Object> create() {
    return new ArrayList<>();
  }
}
