/*
 * Tracks whether a pooled object has been released, so using it afterwards throws
 * IllegalStateException. newInstance returns a flag-based verifier, or, when DEBUG is on, one that
 * records an exception at release time and attaches it as the cause. FactoryPools sets the state
 * on each acquire and release.
 */
package app.image.pool;

import androidx.annotation.NonNull;

public abstract class StateVerifier {
  public static final boolean DEBUG = false;
  public abstract void setReleased(boolean isReleased);
  public abstract void throwIfReleased();

  public StateVerifier(StateToken token) {
    this();
  }

  @NonNull
  public static StateVerifier newInstance() {
    if (DEBUG) {
      return new DebugStateVerifier();
    } else {
      return new DefaultStateVerifier();
    }
  }

  public StateVerifier() {
  }

  private static class DefaultStateVerifier extends StateVerifier {
    /**
     * volatile, so a release on one thread is seen by a check on another.
     */
    public volatile boolean isReleased;

    public DefaultStateVerifier() {
      super(null);
    }

    @Override
    public void setReleased(boolean isReleased) {
      this.isReleased = isReleased;
    }

    @Override
    public void throwIfReleased() {
      if (isReleased) {
        throw new IllegalStateException("Already released");
      }
    }
  }

  private static class DebugStateVerifier extends StateVerifier {
    /**
     * The stored exception captures the stack at release, so the later error shows where the
     * release happened.
     */
    public volatile RuntimeException releaseStack;

    public DebugStateVerifier() {
      super(null);
    }

    @Override
    public void setReleased(boolean isReleased) {
      if (isReleased) {
        releaseStack = new RuntimeException("Released");
      } else {
        releaseStack = null;
      }
    }

    @Override
    public void throwIfReleased() {
      if (releaseStack != null) {
        throw new IllegalStateException("Already released", releaseStack);
      }
    }
  }
}
