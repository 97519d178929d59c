package com.norvabex.sspsdk.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.ssp.callback.AdViewCallback;
import com.norvabex.sspsdk.util.DensityUtils;

@SuppressLint({"ViewConstructor"})
public class PlayerCoverView extends ActionButtonNormal {
    private AdViewCallback callback;
    private final ImageView loadingOverlay;
    private final ProgressBar loadingbar;
    private final ImageView playbutton;
    private PlayerControl run;
    private final QYNiceImageView sspPlayerCoverview;
    private final VolumeProvider volumeProvider;

    public PlayerCoverView(Context context, String str) {
        super(context);
        this.volumeProvider = new VolumeProvider(context);
        this.sspPlayerCoverview = new QYNiceImageView(context);
        this.sspPlayerCoverview.setId(R.id.qy_trueview_cover_img);
        this.sspPlayerCoverview.setImageUrl(str);
        this.sspPlayerCoverview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(this.sspPlayerCoverview, new FrameLayout.LayoutParams(-1, -1));
        this.loadingOverlay = new ImageView(context);
        this.loadingOverlay.setId(R.id.qy_loading_overlay_id);
        this.loadingOverlay.setImageResource(R.color.qy_text_color_black_35alpha);
        addView(this.loadingOverlay, new FrameLayout.LayoutParams(-1, -1));
        this.loadingbar = new ProgressBar(context);
        this.loadingbar.setId(R.id.qy_loading_img_id);
        this.loadingbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.qy_player_loading_1));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 43.0f), DensityUtils.dpToPx(context, 43.0f));
        layoutParams.gravity = 17;
        addView(this.loadingbar, layoutParams);
        this.playbutton = new ImageView(context);
        this.playbutton.setImageResource(R.drawable.qy_ic_player_center_start);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 60.0f), DensityUtils.dpToPx(context, 60.0f));
        layoutParams2.gravity = 17;
        this.playbutton.setVisibility(8);
        addView(this.playbutton, layoutParams2);
    }

    private void hideLoading() {
        try {
            this.loadingbar.setVisibility(8);
            this.loadingOverlay.setVisibility(8);
        } catch (Exception unused) {
        }
    }

    @Override // com.norvabex.sspsdk.media.player.ActionButtonNormal
    protected void hideCover() {
    }

    @Override // com.norvabex.sspsdk.media.player.ActionButtonNormal
    protected void showCover() {
        hideLoading();
        this.sspPlayerCoverview.setVisibility(View.VISIBLE);
    }

    public void togglePlayPause() {
        PlayerControl playerControl = this.run;
        if (playerControl == null) {
            return;
        }
        if (((VideoPlayer) playerControl).isPlaying()) {
            ((VideoPlayer) this.run).pause();
            return;
        }
        if (((VideoPlayer) this.run).isPaused() || ((VideoPlayer) this.run).isCompleted() || ((VideoPlayer) this.run).isError()) {
            ((VideoPlayer) this.run).play();
        } else if (((VideoPlayer) this.run).isPreparing() || ((VideoPlayer) this.run).isBuffering() || ((VideoPlayer) this.run).isPrepared() || ((VideoPlayer) this.run).isSeeking()) {
            ((VideoPlayer) this.run).pause();
        }
    }

    public void replay() {
        PlayerControl playerControl = this.run;
        if (playerControl == null) {
            return;
        }
        ((VideoPlayer) playerControl).replay();
    }

    public void resumeIfPaused() {
        PlayerControl playerControl = this.run;
        if (playerControl == null) {
            return;
        }
        if (((VideoPlayer) playerControl).isPaused() || ((VideoPlayer) this.run).isCompleted() || ((VideoPlayer) this.run).isError()) {
            ((VideoPlayer) this.run).play();
        }
    }

    public void pauseIfPlaying() {
        PlayerControl playerControl = this.run;
        if (playerControl == null) {
            return;
        }
        if (((VideoPlayer) playerControl).isPlaying() || ((VideoPlayer) this.run).isPreparing() || ((VideoPlayer) this.run).isPrepared() || ((VideoPlayer) this.run).isSeeking() || ((VideoPlayer) this.run).isBuffering()) {
            ((VideoPlayer) this.run).pause();
        }
    }

    public void mute() {
        PlayerControl playerControl = this.run;
        if (playerControl == null) {
            return;
        }
        ((VideoPlayer) playerControl).setVolume(0.0f, 0.0f);
    }

    public void restoreVolume() {
        if (this.run == null) {
            return;
        }
        float volume = this.volumeProvider.getVolume();
        ((VideoPlayer) this.run).setVolume(volume, volume);
    }

    @Override // com.norvabex.sspsdk.media.player.ActionButtonNormal
    protected void onSizeChanged(int i, int i2) {
    }

    @Override // com.norvabex.sspsdk.media.player.ActionButtonNormal
    public void bindController(PlayerControl playerControl) {
        this.run = playerControl;
        this.callback = ((VideoPlayer) playerControl).getCallback();
    }

    @Override // com.norvabex.sspsdk.media.player.ActionButtonNormal
    protected void onStateChanged(int i) {
        if (i != -1 && i != 8) {
            if (i != 4) {
                if (i == 5) {
                    this.playbutton.setVisibility(View.VISIBLE);
                }
            } else {
                hideLoading();
                this.sspPlayerCoverview.setVisibility(4);
                this.playbutton.setVisibility(8);
            }
        } else {
            hideLoading();
            this.sspPlayerCoverview.setVisibility(View.VISIBLE);
        }
        AdViewCallback adViewCallback = ((VideoPlayer) this.run).getCallback();
        if (adViewCallback != null) {
            ((AdViewCallback) adViewCallback).onPlayEvent(i);
        }
    }

    @Override // com.norvabex.sspsdk.media.player.ActionButtonNormal
    protected void onProgressUpdate(int i, int i2, int i3, int i4) {
        AdViewCallback adViewCallback2 = this.callback;
        if (adViewCallback2 == null) {
            return;
        }
        if (i3 < i2) {
            ((AdViewCallback) adViewCallback2).onPlayEvent(11);
        } else if (((VideoPlayer) this.run).isPlaying()) {
            ((AdViewCallback) this.callback).onProgress(i2);
        }
    }
}
