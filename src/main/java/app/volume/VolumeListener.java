/*
 * Receives the new volume ratio each time an observer reports it.
 */
package app.volume;

public interface VolumeListener {
    void onVolumeChanged(float level);
}
