// Stand-in for the Cocos engine's game Activity (com.cocos.lib.CocosActivity): not the engine. It only
// registers itself as the engine's current activity, as the engine does when it creates its surface.
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;

public class CocosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalObject.setActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (GlobalObject.getActivity() == this) {
            GlobalObject.setActivity(null);
        }
        super.onDestroy();
    }
}
