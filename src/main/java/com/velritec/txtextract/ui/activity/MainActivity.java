/*
 * Main activity adding three static flags shared process-wide, each initially false.
 */
package com.velritec.txtextract.ui.activity;

public class MainActivity extends BaseMainActivity {
    public static boolean isOpenSortView, isOpenSearchView, isOpenEditMenu;

}
