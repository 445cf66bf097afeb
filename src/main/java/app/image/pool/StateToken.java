package app.image.pool;

/**
 * Marker type for the token-taking StateVerifier constructor.
 */
public class StateToken {
}
