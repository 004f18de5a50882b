package unnamed;

import javax.annotation.Nullable;

/**
 * Resolves a follow-up request for a response, or returns null when none
 * should be made.
 */
public interface Resolver {
  /**
   * Shared constant instance; interface fields are implicitly public, static and final.
   */
  Resolver DEFAULT = new b6();

  /**
   * Returns the follow-up request for {@code response}, or null if no further
   * attempt should be made.
   */
  @Nullable xz resolve(@Nullable k00 route, e00 response);
}
