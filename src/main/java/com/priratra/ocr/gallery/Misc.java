/*
 * Treats a null list and an empty list alike as empty.
 */
package com.priratra.ocr.gallery;

import java.util.List;

public class Misc {
    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }
}
