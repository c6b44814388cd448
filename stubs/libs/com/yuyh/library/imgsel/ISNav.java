// Stand-in for ImageSelector (com.yuyh.library.imgsel.ISNav): a small stand-in because the library is not served
// by any registry here. The picking is handed to the system picker (see ui.ISListActivity); the result comes back
// to the caller's onActivityResult as RESULT_OK with the picked pictures' file paths under "result".
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

public class ISNav {
    private static final ISNav instance = new ISNav();
    private ImageLoader imageLoader;

    public static ISNav getInstance() {
        return instance;
    }

    /** The loader the library's own grid showed thumbnails with; the system picker shows its own. */
    public void init(ImageLoader loader) {
        imageLoader = loader;
    }

    public void toListActivity(Activity source, ISListConfig config, int reqCode) {
        source.startActivityForResult(new Intent(source, ISListActivity.class)
                .putExtra(ISListActivity.INTENT_CONFIG, config), reqCode);
    }
}
