/*
 * Turns a volume and its maximum into a ratio from 0 to 1.
 */
package app.volume;

// 音量计算器
public class VolumeCalculator {

    public VolumeCalculator() {}

    public float computeRatio(int volume, int maxVolume) {
        // Zero or negative inputs give 0, which also avoids dividing by zero. 7 of 15 gives about
        // 0.467, and 20 of 15 is clamped to 1.
        if (maxVolume <= 0 || volume <= 0) {
            return 0.f;
        } else {
            float ratio = (float) volume / maxVolume;
            ratio = ratio > 1.f ? 1.f : ratio;
            return ratio;
        }
    }

}
