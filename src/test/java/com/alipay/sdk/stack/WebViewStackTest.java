package com.alipay.sdk.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.auth.widget.WebViewWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stack of auth web windows: last in, first out; closeAll destroys every window and empties it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewStackTest {
    @Test
    public void closeAllDestroysEveryWindow() {
        WebViewStack stack = new WebViewStack();
        WebViewWindow first = new WebViewWindow(RuntimeEnvironment.getApplication());
        WebViewWindow second = new WebViewWindow(RuntimeEnvironment.getApplication());
        stack.push(first);
        stack.push(second);
        assertSame(second, stack.pop());
        stack.push(second);

        stack.closeAll();

        assertTrue(stack.isEmpty());
        assertEquals(0, first.getChildCount());
        assertEquals(0, second.getChildCount());
    }
}
