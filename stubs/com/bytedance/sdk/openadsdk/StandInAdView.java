// Part of the CSJ/Pangle SDK stand-in (not an SDK class): the view of a stand-in ad, a text naming the slot,
// that reports when it is first shown on screen and when it is clicked.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

final class StandInAdView extends TextView {
    private final Runnable onShow;
    private boolean shown;

    StandInAdView(Context context, AdSlot slot, Runnable onShow, Runnable onClick) {
        super(context);
        this.onShow = onShow;
        setText("Pangle stand-in ad " + slot.getCodeId());
        setOnClickListener(v -> onClick.run());
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    StandInAdView.this.onShow.run();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
