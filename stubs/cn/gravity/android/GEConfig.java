// Stand-in for Gravity Engine's GEConfig (cn.gravity.android), an analytics vendor's SDK that is not rebuilt here:
// what setupAndStart takes.
package cn.gravity.android;

import android.content.Context;

public class GEConfig {

    public enum ModeEnum {
        DEBUG,
        NORMAL
    }

    private ModeEnum mode = ModeEnum.NORMAL;

    public static GEConfig getInstance(Context context, String accessToken) {
        return new GEConfig();
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }
}
