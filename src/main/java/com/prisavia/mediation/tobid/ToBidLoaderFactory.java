/*
 * Maps a network number to a new loader for that format, creating a fresh instance on each call.
 */
package com.prisavia.mediation.tobid;

import com.prisavia.mediation.core.loader.mediation.LoaderFactory;
import com.prisavia.mediation.core.loader.mediation.MediationLoader;
import com.prisavia.mediation.tobid.banner.BannerAdapter;
import com.prisavia.mediation.tobid.banner.TobidNativeLoader;
import com.prisavia.mediation.tobid.banner.ToBidInterstitialLoader;
import com.prisavia.mediation.tobid.banner.WindMillRewardAdapter;
import com.prisavia.mediation.tobid.banner.WindMillSplashAdapter;

public class ToBidLoaderFactory implements LoaderFactory {

	@Override
	public MediationLoader createLoader(int network) {
		switch (network) {
			case 1:
				return new WindMillSplashAdapter();
			case 2:
				return new TobidNativeLoader();
			case 4:
				return new WindMillRewardAdapter();
			case 6:
				return new BannerAdapter();
			// Both 3 and 7 get a ToBidInterstitialLoader. Any number not listed, such as 5, yields
			// null, so callers must handle a missing loader.
			case 3:
			case 7:
				return new ToBidInterstitialLoader();
			default:
				return null;
		}
	}

}
