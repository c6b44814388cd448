// Stand-in for ImageSelector (com.yuyh.library.imgsel.common.ImageLoader): a small stand-in because the library is
// not served by any registry here.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
