/*
 * Builds object pools that fall back to a factory when empty and run a resetter on every release.
 * FactoryPool wraps an androidx Pools.Pool. For Poolable objects it marks the StateVerifier as not
 * released on acquire and as released on release, so a later use-after-release check can throw.
 * The list pool is backed by a synchronized pool and clears each list on release.
 */
package app.image.pool;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import android.util.Log;

import java.util.List;

public final class FactoryPools {

  /**
   * Capacity used by createDefaultListPool.
   */
  public static final int DEFAULT_POOL_SIZE = 20;
  public static final String TAG = "FactoryPools";

  public interface Resetter<T> {
    void reset(@NonNull T object);
  }

  public interface Factory<T> {
    T create();
  }

  /** Pooled objects expose a verifier that tracks whether they have been released. */
  public interface Poolable {
    @NonNull
    StateVerifier getStateVerifier();
  }

  public static final Resetter<Object> NO_OP_RESETTER = new NoOpResetter();

  private static final class FactoryPool<T> implements Pools.Pool<T> {
    public final Factory<T> factory;
    public final Resetter<T> resetter;
    public final Pools.Pool<T> pool;

    public FactoryPool(
        @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    /**
     * Returns a pooled object if one is available, otherwise a new one from the factory. Creation
     * is logged only when VERBOSE logging is enabled for the tag.
     */
    @Override
    public T acquire() {
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      if (result instanceof Poolable) {
        ((Poolable) result).getStateVerifier().setReleased(false /*isReleased*/);
      }
      return result;
    }

    /**
     * The object is marked released and reset before it is offered back. If the pool is full,
     * release returns false and the reset object is dropped. SimplePool throws if the same
     * instance is already in the pool.
     */
    @Override
    public boolean release(@NonNull T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateVerifier().setReleased(true /*isReleased*/);
      }
      resetter.reset(instance);
      return pool.release(instance);
    }
  }

  /**
   * Backed by SimplePool, which is not synchronized, so it suits a single thread.
   */
  @NonNull
  public static <T extends Poolable> Pools.Pool<T> createPoolable(
      int size, @NonNull Factory<T> factory) {
    return createPool(new Pools.SimplePool<T>(size), factory);
  }

  /**
   * Same as createPoolable, but backed by SynchronizedPool for use across threads.
   */
  @NonNull
  public static <T extends Poolable> Pools.Pool<T> createPoolableDefault(
          int size, @NonNull Factory<T> factory) {
    return createPool(new Pools.SynchronizedPool<T>(size), factory);
  }

  @NonNull
  public static <T> Pools.Pool<List<T>> createListPool(int size) {
    // The casts let one raw ListFactory and ListResetter serve any element type, because creating
    // an empty ArrayList and calling clear() do not depend on T.
    Factory<List<T>> factory = (Factory<List<T>>) (Factory<?>) new ListFactory();

    Resetter<List<T>> resetter = (Resetter<List<T>>) (Resetter<?>) new ListResetter();
    return createPool(new Pools.SynchronizedPool<List<T>>(size), factory, resetter);
  }

  @NonNull
  public static <T> Pools.Pool<List<T>> createDefaultListPool() {
    return createListPool(DEFAULT_POOL_SIZE);
  }

  /**
   * Pairs the pool with the no-op resetter, so released objects keep their state.
   */
  @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
  @NonNull
  public static <T extends Poolable> Pools.Pool<T> createPool(
      @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
    Resetter<T> resetter = FactoryPools.getNoOpResetter();
    return createPool(pool, factory, resetter);
  }

  @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
  @NonNull
  public static <T> Pools.Pool<T> createPool(
          @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  /**
   * Returns the shared no-op resetter, cast to the requested type.
   */
  @SuppressWarnings(value = "unchecked")
  @NonNull
  public static <T> Resetter<T> getNoOpResetter() {
    return (Resetter<T>) NO_OP_RESETTER;
  }
}
