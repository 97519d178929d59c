package app.view.finder;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each strategy code picks its finder, which finds only a view that both matches its rule and holds the point.
 * The match targets are encrypted literals, blanked to "" (so an empty text matches, a named class doesn't).
 */
@RunWith(RobolectricTestRunner.class)
public class ViewSelectorTest {

    private static <T extends View> T place(ViewGroup parent, T child, int left, int top) {
        parent.addView(child);
        child.layout(left, top, left + 100, top + 100);
        return child;
    }

    @Test
    public void eachStrategyFindsTheViewItsRuleNamesAtThePoint() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        TextView labelled = place(root, new TextView(context), 0, 0);
        labelled.setText("skip");
        TextView empty = place(root, new TextView(context), 200, 0);
        View idZero = place(root, new View(context), 400, 0);
        idZero.setId(0);
        RelativeLayout relative = place(root, new RelativeLayout(context), 0, 200);
        ImageView image = place(relative, new ImageView(context), 0, 0);

        assertSame(empty, ViewSelector.selectView(root, 250, 50, 20));
        assertNull(ViewSelector.selectView(root, 50, 50, 20));
        assertSame(idZero, ViewSelector.selectView(root, 450, 50, 60));
        assertSame(image, ViewSelector.selectView(root, 50, 250, 21));
        assertNull(ViewSelector.selectView(root, 50, 50, 10));
        assertNull(ViewSelector.selectView(root, 250, 50, 99));
    }
}
