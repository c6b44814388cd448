package com.priratra.globallibs.doceditor;

import com.priratra.globallibs.constant.AppConfig;

/**
 * Switches of the document editors.
 */
public class DocEditorUtils {
    /** true when PDFs open in the local PDF viewer instead of the in-app editor page */
    public static boolean enablePDFEditor() {
        return AppConfig.enablePDFEditor;
    }
}
