// Stand-in for ImageSelector (com.yuyh.library.imgsel.config.ISListConfig): a small stand-in because the library
// is not served by any registry here. The look (colours, title, back icon) belonged to the library's own screen;
// the system picker used here keeps its own look, so only multiSelect and maxNum take effect.
package com.yuyh.library.imgsel.config;

import java.io.Serializable;

public class ISListConfig implements Serializable {
    public boolean multiSelect = true;
    public boolean rememberSelected = true;
    public int btnBgColor, btnTextColor, titleBgColor, statusBarColor, backResId, titleColor;
    public String title;
    public boolean needCamera = true;
    public int maxNum = 9;

    public static class Builder {
        private final ISListConfig config = new ISListConfig();

        public Builder multiSelect(boolean v) { config.multiSelect = v; return this; }

        public Builder rememberSelected(boolean v) { config.rememberSelected = v; return this; }

        public Builder btnBgColor(int v) { config.btnBgColor = v; return this; }

        public Builder btnTextColor(int v) { config.btnTextColor = v; return this; }

        public Builder titleBgColor(int v) { config.titleBgColor = v; return this; }

        public Builder statusBarColor(int v) { config.statusBarColor = v; return this; }

        public Builder backResId(int v) { config.backResId = v; return this; }

        public Builder title(String v) { config.title = v; return this; }

        public Builder titleColor(int v) { config.titleColor = v; return this; }

        public Builder needCamera(boolean v) { config.needCamera = v; return this; }

        public Builder maxNum(int v) { config.maxNum = v; return this; }

        public ISListConfig build() { return config; }
    }
}
