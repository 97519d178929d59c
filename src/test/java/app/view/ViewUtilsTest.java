package app.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A bound callback hears of each widget obtained, as {type, view}; a null callback is not bound. */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {
    @Test
    public void boundCallbackGetsTypeAndWidget() {
        List<Object[]> calls = new ArrayList<>();
        ViewUtils.init(RuntimeEnvironment.getApplication(), false);
        ViewUtils.bindCallback("none", null);
        ViewUtils.bindCallback("mark", calls::add);

        ViewGroup widget = ViewUtils.obtainView(7, RuntimeEnvironment.getApplication());
        ViewUtils.setText(widget, 12f, "Go", 0);

        assertEquals(1, calls.size());
        assertArrayEquals(new Object[]{7, widget}, calls.get(0));
        assertEquals(7, ViewUtils.getType(widget));
        assertEquals("Go", ViewUtils.getLabel(widget));
    }
}
