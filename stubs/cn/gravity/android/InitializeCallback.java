// Stand-in for Gravity Engine's InitializeCallback (cn.gravity.android): the answer to initialize.
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {

    void onSuccess(JSONObject data, JSONObject properties);

    void onFailed(String error, JSONObject data);
}
