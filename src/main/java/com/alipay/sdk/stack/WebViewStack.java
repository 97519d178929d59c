/*
 * Keeps opened WebViewWindow instances in last-in, first-out order, so they can be popped one by
 * one or all destroyed at once.
 */
package com.alipay.sdk.stack;

import com.alipay.sdk.auth.widget.WebViewWindow;

import java.util.Iterator;
import java.util.Stack;

public class WebViewStack {
   private final Stack<WebViewWindow> windows;

   public WebViewStack() {
      this.windows = new Stack<>();
   }

   public void push(WebViewWindow webViewWindow) {
      this.windows.push(webViewWindow);
   }

   public void closeAll() {
      if (!this.isEmpty()) {
         // Stack iterates in insertion order, so windows are destroyed from the bottom up, and the
         // stack is cleared only after every destroy call has returned.
         Iterator<WebViewWindow> it = this.windows.iterator();
         while (it.hasNext()) {
            it.next().destroy();
         }
         this.windows.clear();
      }
   }

   public boolean isEmpty() {
      return this.windows.isEmpty();
   }

   public WebViewWindow pop() {
      // This throws EmptyStackException when the stack is empty, so callers should check isEmpty
      // first.
      return this.windows.pop();
   }
}
