/*
 * Describes an ad request for the Cocos bridge through a nested Builder that collects slot, scene,
 * placement id, name, icon, extra text, token, a Region listener, a closeable flag, an ad source
 * and a YiDun protect config. Callers chain the setters and then call build, which hands the
 * builder to CocosBridge.CocosBridgeConfig in the core package. That config is the object returned
 * as the AdRequest, and the getters let it read each value back.
 */
package app.bridge2;

import android.graphics.drawable.Drawable;

import com.prisavia.compliance.AppInfo.Region;
import com.prisavia.sdk.yidun.protect.YiDunProtectConfig;

public interface AdRequest {

    /**
     * Mutable holder with no validation: every field starts null or false, each setter returns
     * this so calls can be chained, and any value never set stays null.
     */
    class Builder {
        private String slot;
        private String scene;

        private String placementId;
        private String name;
        private Drawable icon;
        private String extra;
        private String token;
        private Region listener;
        private boolean closeable;

        private String adSource;
        private YiDunProtectConfig config;

        public String getSlot() {
            return slot;
        }

        public Builder setSlot(String slot) {
            this.slot = slot;
            return this;
        }

        public String getScene() {
            return scene;
        }

        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        /**
         * Passes the builder itself rather than a copy of its values, so call it after all the
         * setters; the result is the core config class, typed as this interface.
         */
        public AdRequest build() {
            return new com.prisavia.cocos.bridge.core.CocosBridge.CocosBridgeConfig(this);
        }

        public Region getListener() {
            return listener;
        }

        public Builder setListener(Region listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCloseable(boolean closeable) {
            this.closeable = closeable;
            return this;
        }

        /**
         * Stays false unless setCloseable(true) was called.
         */
        public boolean isCloseable() {
            return closeable;
        }

        public String getAdSource() {
            return adSource;
        }

        public Builder setAdSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        public String getPlacementId() {
            return placementId;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Drawable getIcon() {
            return icon;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public String getName() {
            return name;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public String getExtra() {
            return extra;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public String getToken() {
            return token;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setConfig(YiDunProtectConfig config) {
            this.config = config;
            return this;
        }

        public YiDunProtectConfig getConfig() {
            return config;
        }
    }
}
