package com.tencent.ysdk.shell.framework.selfupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A check runs the self-update SDK (init, then a check of the host package); its answer that the installed
 * version is current becomes an update info in state noUpdate, and no dialog is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateManagerTest {
    @Test
    public void checkAnswersNoUpdateForCurrentVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<UpdateInfo> infos = new ArrayList<>();
        SelfUpdateManager.getInstance().checkUpdate(activity, new UpdateCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onDialogState(DialogState state) {
            }

            @Override
            public void onUpdateInfo(UpdateInfo info) {
                infos.add(info);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, infos.size());
        assertEquals(UpdateState.noUpdate, infos.get(0).getState());
    }
}
