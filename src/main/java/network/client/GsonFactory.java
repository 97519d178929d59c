package network.client;

import com.google.gson.Gson;

/**
 * Factory for creating and providing a singleton Gson instance.
 * <p>
 * This class provides a single point of access to the Gson instance used
 * for JSON serialization and deserialization.
 * </p>
 */
public class GsonFactory {
    /**
     * The singleton Gson instance.
     * Uses default configuration without any customization.
     */
    private static final Gson GSON = new Gson();

    /**
     * Returns the singleton Gson instance.
     *
     * @return The shared Gson instance
     */
    public static Gson getGson() {
        return GSON;
    }
}
