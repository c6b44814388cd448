/*
 * Drives the main screen's bottom bar. Taps on the two tab icons go through switchMenu, which
 * swaps the icon images and indicator dots and asks AppNavigator for the matching page. The camera
 * button goes straight to AppNavigator.goCamera. init must run before any tap, since it stores the
 * binding that switchMenu draws on.
 */
package com.velritec.txtextract.ui.component;

import android.app.Activity;
import android.view.View;

import com.velritec.txtextract.AppNavigator;
import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.ActivityMainBinding;

/**
 * 底部导航组件，控制底部按钮切换
 */
public class BottomNavigator {

    /**
     * Index of the highlighted tab: 0 is the document list, 1 is the mine tab, -1 forces the next switch.
     */
    private int currentIndex = 0;

    private ActivityMainBinding binding;

    public void init(ActivityMainBinding binding, Activity activity) {
        this.binding = binding;

        binding.imgDoclist.setOnClickListener((view) -> {
            switchMenu(0);
        });

        binding.imgMine.setOnClickListener((view) -> {
            switchMenu(1);
        });

        binding.btnCamera.setOnClickListener((view) -> {
            AppNavigator.getInstance().goCamera(activity);
        });


        // The field starts at 0, so without this reset switchMenu(0) would return at once, leaving
        // the first tab's icons, dot and page unset.
        currentIndex = -1;
        switchMenu(0);
    }

    private void switchMenu(int index) {
        // A repeat tap on the shown tab does nothing, so the navigator is never asked to open the
        // same page twice in a row.
        if (currentIndex == index) {
            return;
        }

        currentIndex = index;

        if (index == 0) {
            binding.imgDoclist.setImageResource(R.drawable.docs_btn_0);
            binding.imgMine.setImageResource(R.drawable.mine_btn_1);
            binding.imgDot1.setVisibility(View.VISIBLE);
            binding.imgDot2.setVisibility(View.INVISIBLE);
            AppNavigator.getInstance().goDoclist();
        } else {
            binding.imgDoclist.setImageResource(R.drawable.docs_btn_1);
            binding.imgMine.setImageResource(R.drawable.mine_btn_0);
            binding.imgDot1.setVisibility(View.INVISIBLE);
            binding.imgDot2.setVisibility(View.VISIBLE);
            AppNavigator.getInstance().goMine();
        }
    }
}
