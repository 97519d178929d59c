package app.volume;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The observer reports the music volume ratio on start, then only when a change moves it. */
@RunWith(RobolectricTestRunner.class)
public class VolumeObserverTest {
    @Test
    public void reportsRatioOnStartAndOnRealChangesOnly() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setStreamMaxVolume(20);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        List<Float> levels = new ArrayList<>();

        VolumeObserver observer = new VolumeObserverFactory().create(new Handler(Looper.getMainLooper()), context,
                new CalculatorFactory().createCalculator(), levels::add);
        observer.start();
        observer.onChange(false);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
        observer.onChange(false);
        observer.stop();

        assertEquals(List.of(0.25f, 1.0f), levels);
    }
}
