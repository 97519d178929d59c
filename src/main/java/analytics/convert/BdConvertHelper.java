/*
 * Sets up the ByteDance conversion SDK through PrisaviaCentral.runAfterInit, with its logging tied
 * to the central log flag. Automatic launch events are turned off, so the launch event goes out
 * only from the compliance listener that AppInfo calls back.
 */
package analytics.convert;

import com.prisavia.central.PrisaviaCentral;
import com.prisavia.compliance.AppInfo;
import com.prisavia.utils.android.ApplicationHolder;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;

public class BdConvertHelper {

    private static void initBdConvert(){
        BDConvertConfig config = new BDConvertConfig();
        config.setEnableLog(PrisaviaCentral.isLogEnabled());
        config.setAutoSendLaunchEvent(false);
        BDConvert.INSTANCE.init(ApplicationHolder.getApplication(), config);
        AppInfo.addComplianceListener((b)-> sendLaunchEvent(b));
    }

    public static void init() {
        PrisaviaCentral.runAfterInit(BdConvertHelper::initBdConvert);
    }

    /**
     * The flag is not read, so every listener callback sends one launch event.
     */
    private static void sendLaunchEvent(boolean isPermissionRequired) {
        BDConvert.INSTANCE.sendLaunchEvent(ApplicationHolder.getContext());
    }
}
