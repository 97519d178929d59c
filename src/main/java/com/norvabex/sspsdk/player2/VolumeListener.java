/*
 * Applies monitor events to a PlayerCore: a volume change syncs its mute flag and notifies its
 * listener, and a connectivity change resumes or pauses it.
 */
package com.norvabex.sspsdk.player2;

class VolumeListener implements NetworkVolumeMonitor.Listener {
    final PlayerCore owner;

    VolumeListener(PlayerCore owner) {
        this.owner = owner;
    }

    public void onStateChanged(String action, Object stateDesc) {
        owner.adItem.getPosition();
        if (stateDesc == null) {
            return;
        }

        if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
            // Volume change trigger
            float newVolume = (float) stateDesc;
            // Mute follows the volume only when their zero-ness differs. A volume of 0 while
            // unmuted calls setMuted(true), and any nonzero volume while muted unmutes.
            if (owner.muted != ((int) newVolume == 0)) {
                owner.setMuted((int) newVolume == 0);
            }
            if (owner.playerListener != null) {
                owner.playerListener.onVolumeChanged(owner.adItem, newVolume);
            }

        } else {
            // Network change trigger
            owner.networkAvailable = (boolean) stateDesc;
            if (owner.networkAvailable) {
                owner.resume();
            } else {
                // The core is told about the loss before it pauses.
                PlayerCore.onNetworkLost(owner);
                owner.pause();
            }
        }
    }
}
