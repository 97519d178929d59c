package com.norvabex.sspsdk.download;

import android.content.Context;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.util.AppContext;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Launch dispatcher, dispatch task between handlers.
 */
public class LaunchDispatcher {

  /**
   * Dispatch task between sub branches of handler.
   *
   * @param downloadType the download type for current task.
   * @param alternateDownloadType the alternative type.
   * @param downloadInfo {@link ApkDownloadConfig}
   * @return true if start suc.
   */
  public static boolean launchByPriority(int downloadType, int alternateDownloadType, @NonNull ApkDownloadConfig downloadInfo) {
    // Insertion order is the try order: primary type, then alternate, then the in-app downloader.
    Set<LaunchHandler> launchHandlers = new LinkedHashSet<>();

    Context context = AppContext.getContext();
    if (context == null) {
      return false;
    }

    // Types below 3 are not added. Type 0 always comes last and its handler always returns true,
    // so with a context this method returns true.
    if (downloadType >= 3) {
      launchHandlers.add(createHandler(downloadType));
    }

    if (alternateDownloadType >= 3) {
      launchHandlers.add(createHandler(alternateDownloadType));
    }

    launchHandlers.add(createHandler(0));

    for (LaunchHandler launchHandler : launchHandlers) {
      if (launchHandler.tryLaunch(downloadInfo)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Create new handler for given type.
   *
   * @param type the download type
   */
  @NonNull
  private static LaunchHandler createHandler(@NonNull int type) {
    // Unlisted types, such as 0 to 2, 7 and anything above 8, fall back to the in-app downloader.
    switch (type) {
      case 3:
      case 5:
        return new MarketLauncher(type);
      case 4:
        return new BrowserLauncher(type);
      case 6:
        return new SearchBoxLauncher(type);
      case 8:
        return new ChannelBrowserLauncher(type);
    }

    return new NoOpLauncher(type);
  }
}
