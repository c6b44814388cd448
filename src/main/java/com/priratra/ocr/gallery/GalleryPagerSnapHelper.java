package com.priratra.ocr.gallery;

import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * Snaps a horizontal gallery to one page per fling.
 */
public class GalleryPagerSnapHelper extends PagerSnapHelper {
}
