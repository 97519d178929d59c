package auth.provider;

/**
 * Interface for providing authentication tokens.
 */
public interface TokenProvider {
    /**
     * Get the current authentication token.
     *
     * @return The current token
     */
    String getToken();
}
