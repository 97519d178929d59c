/*
 * A frame layout over the video that stacks a cover image, a dark loading overlay, a centred 43 dp
 * spinner and a hidden 60 dp play icon, and shows or hides them as player states arrive. Once
 * bindController supplies the player, the public methods drive it by casting it to VideoPlayer.
 * Each state change and progress update is passed on to the player's AdViewCallback.
 */
package com.norvabex.sspsdk.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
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
    // Captured once in bindController; onProgressUpdate uses this copy, while onStateChanged
    // fetches the callback from the player on every call.
    private AdViewCallback callback;
    private final ImageView loadingOverlay;
    private final ProgressBar loadingbar;
    private final ImageView playbutton;
    // Null until bindController; each control method returns early while it is null.
    private PlayerControl player;
    private final QYNiceImageView sspPlayerCoverview;
    private final VolumeProvider volumeProvider;

    public PlayerCoverView(Context context, String coverUrl) {
        super(context);
        this.volumeProvider = new VolumeProvider(context);
        this.sspPlayerCoverview = new QYNiceImageView(context);
        this.sspPlayerCoverview.setId(R.id.qy_trueview_cover_img);
        this.sspPlayerCoverview.setImageUrl(coverUrl);
        this.sspPlayerCoverview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Children are added bottom to top: cover, overlay, spinner, then the play icon.
        addView(this.sspPlayerCoverview, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.loadingOverlay = new ImageView(context);
        this.loadingOverlay.setId(R.id.qy_loading_overlay_id);
        this.loadingOverlay.setImageResource(R.color.qy_text_color_black_35alpha);
        addView(this.loadingOverlay, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.loadingbar = new ProgressBar(context);
        this.loadingbar.setId(R.id.qy_loading_img_id);
        this.loadingbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.qy_player_loading_1));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 43.0f), DensityUtils.dpToPx(context, 43.0f));
        layoutParams.gravity = Gravity.CENTER;
        addView(this.loadingbar, layoutParams);
        this.playbutton = new ImageView(context);
        this.playbutton.setImageResource(R.drawable.qy_ic_player_center_start);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 60.0f), DensityUtils.dpToPx(context, 60.0f));
        layoutParams2.gravity = Gravity.CENTER;
        this.playbutton.setVisibility(View.GONE);
        addView(this.playbutton, layoutParams2);
    }

    // Hides the spinner and the overlay together; any exception is swallowed.
    private void hideLoading() {
        try {
            this.loadingbar.setVisibility(View.GONE);
            this.loadingOverlay.setVisibility(View.GONE);
        } catch (Exception unused) {
        }
    }

    @Override
    protected void hideCover() {
    }

    @Override
    protected void showCover() {
        hideLoading();
        this.sspPlayerCoverview.setVisibility(View.VISIBLE);
    }

    // Playing pauses; paused, completed or error plays; preparing, buffering, prepared or seeking
    // pauses. Any other state is left unchanged.
    public void togglePlayPause() {
        if (this.player == null) {
            return;
        }
        if (((VideoPlayer) this.player).isPlaying()) {
            ((VideoPlayer) this.player).pause();
            return;
        }
        if (((VideoPlayer) this.player).isPaused() || ((VideoPlayer) this.player).isCompleted() || ((VideoPlayer) this.player).isError()) {
            ((VideoPlayer) this.player).play();
        } else if (((VideoPlayer) this.player).isPreparing() || ((VideoPlayer) this.player).isBuffering() || ((VideoPlayer) this.player).isPrepared() || ((VideoPlayer) this.player).isSeeking()) {
            ((VideoPlayer) this.player).pause();
        }
    }

    public void replay() {
        if (this.player == null) {
            return;
        }
        ((VideoPlayer) this.player).replay();
    }

    // Resumes for the same states togglePlayPause resumes, but never pauses.
    public void resumeIfPaused() {
        if (this.player == null) {
            return;
        }
        if (((VideoPlayer) this.player).isPaused() || ((VideoPlayer) this.player).isCompleted() || ((VideoPlayer) this.player).isError()) {
            ((VideoPlayer) this.player).play();
        }
    }

    public void pauseIfPlaying() {
        if (this.player == null) {
            return;
        }
        if (((VideoPlayer) this.player).isPlaying() || ((VideoPlayer) this.player).isPreparing() || ((VideoPlayer) this.player).isPrepared() || ((VideoPlayer) this.player).isSeeking() || ((VideoPlayer) this.player).isBuffering()) {
            ((VideoPlayer) this.player).pause();
        }
    }

    public void mute() {
        if (this.player == null) {
            return;
        }
        ((VideoPlayer) this.player).setVolume(0.0f, 0.0f);
    }

    // Applies the provider's volume to both channels.
    public void restoreVolume() {
        if (this.player == null) {
            return;
        }
        float volume = this.volumeProvider.getVolume();
        ((VideoPlayer) this.player).setVolume(volume, volume);
    }

    @Override
    protected void onSizeChanged(int width, int height) {
    }

    @Override
    public void bindController(PlayerControl playerControl) {
        this.player = playerControl;
        this.callback = ((VideoPlayer) this.player).getCallback();
    }

    // States -1 and 8 hide loading and show the cover; 4 hides loading, the cover and the play
    // icon; 5 shows the play icon; other states change no view. Every state then goes to the
    // callback.
    @Override
    protected void onStateChanged(int state) {
        if (state != -1 && state != 8) {
            if (state != 4) {
                if (state == 5) {
                    this.playbutton.setVisibility(View.VISIBLE);
                }
            } else {
                hideLoading();
                this.sspPlayerCoverview.setVisibility(View.INVISIBLE);
                this.playbutton.setVisibility(View.GONE);
            }
        } else {
            hideLoading();
            this.sspPlayerCoverview.setVisibility(View.VISIBLE);
        }
        AdViewCallback adViewCallback = ((VideoPlayer) this.player).getCallback();
        if (adViewCallback != null) {
            adViewCallback.onPlayEvent(state);
        }
    }

    // When maxProgress is below position, event 11 is reported instead of progress; otherwise
    // progress goes out only while playing. Example: maxProgress 15000 and position 15200 give
    // event 11.
    @Override
    protected void onProgressUpdate(int duration, int position, int maxProgress, int bufferPercent) {
        if (this.callback == null) {
            return;
        }
        if (maxProgress < position) {
            this.callback.onPlayEvent(11);
        } else if (((VideoPlayer) this.player).isPlaying()) {
            this.callback.onProgress(position);
        }
    }
}
