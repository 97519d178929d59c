/*
 * Fallback handler that skips the base DB and event flow and hands the config to the in-app
 * DownloadManager, which starts or toggles the download.
 */
package com.norvabex.sspsdk.download;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.core.download.DownloadManager;

/**
 * <p>Default handler, hands the task over to the in-app downloader.</p>
 */
public class NoOpLauncher extends BaseLaunchHandler {
  protected NoOpLauncher(int downloadType) {
    super(downloadType);
  }

  @NonNull
  @Override
  public LaunchResult buildLaunchInfo(ApkDownloadConfig downloadInfo) {
    return new LaunchResult();
  }

  @Override
  public boolean launch(LaunchResult launchInfo) {
    return true;
  }

  /**
   * Always returns true, so as the last handler it ends the dispatcher's search; buildLaunchInfo()
   * and launch() are not used on this path.
   */
  @Override
  public boolean tryLaunch(@NonNull ApkDownloadConfig downloadInfo) {
    // mark real-dt
    downloadInfo.setRealDt(downloadType);

    DownloadManager.getInstance().downloadOrToggle(downloadInfo);

    return true;
  }
}
