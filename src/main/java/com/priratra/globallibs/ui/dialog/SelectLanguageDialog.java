/*
 * Shows a language picker with ten fixed languages, each tied to a two-letter code. It opens with
 * the code returned by LanguageUtil.getSelectedLanguage preselected; tapping a row replaces
 * selectedLanguageCode and updateUI shows only the matching check mark. OK shows a Loading
 * indicator and, 400 ms later, passes the chosen code, the activity and homeClass to
 * LanguageUtil.switchLanguage. homeClass must be set with setHomeClass before OK is pressed for it
 * to be non-null.
 */
package com.priratra.globallibs.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.priratra.analysis.AppEventRecorder;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.misc.LanguageUtil;

public class SelectLanguageDialog extends BaseFragmentDialog {
    private View rootView;
    /**
     * Passed through unchanged to LanguageUtil.switchLanguage; it stays null if setHomeClass was
     * never called.
     */
    private Class<?> homeClass;
    /**
     * Holds the pending choice only; nothing is applied until OK is pressed.
     */
    private String selectedLanguageCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.UpdaterDialog);   // 无标题
    }

    public void setHomeClass(Class<?> homeClass) {
        this.homeClass = homeClass;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppEventRecorder.uiEvent("选择语言");
        rootView = inflater.inflate(R.layout.dialog_selectlanguage, null);
        // Preselects the current language, so pressing OK without a tap passes the current code
        // back to switchLanguage.
        selectedLanguageCode = LanguageUtil.getSelectedLanguage();

        rootView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            Loading.show(getActivity());
            // getActivity() is evaluated when the delayed task runs, so it returns null if the
            // dialog has been detached during those 400 ms.
            AppUtil.runDelay(400, () -> {
                LanguageUtil.switchLanguage(selectedLanguageCode, getActivity(), homeClass);
            });
        });

        rootView.findViewById(R.id.tv_english).setOnClickListener(v -> {
            selectedLanguageCode = "en";
            updateUI();
        });

        rootView.findViewById(R.id.tv_deutsch).setOnClickListener(v -> {
            selectedLanguageCode = "de";
            updateUI();
        });

        rootView.findViewById(R.id.tv_espanol).setOnClickListener(v -> {
            selectedLanguageCode = "es";
            updateUI();
        });

        rootView.findViewById(R.id.tv_portuguese).setOnClickListener(v -> {
            selectedLanguageCode = "pt";
            updateUI();
        });

        rootView.findViewById(R.id.tv_francais).setOnClickListener(v -> {
            selectedLanguageCode = "fr";
            updateUI();
        });

        rootView.findViewById(R.id.tv_polish).setOnClickListener(v -> {
            selectedLanguageCode = "pl";
            updateUI();
        });

        rootView.findViewById(R.id.tv_russian).setOnClickListener(v -> {
            selectedLanguageCode = "ru";
            updateUI();
        });

        rootView.findViewById(R.id.tv_italy).setOnClickListener(v -> {
            selectedLanguageCode = "it";
            updateUI();
        });

        rootView.findViewById(R.id.tv_chinese).setOnClickListener(v -> {
            selectedLanguageCode = "zh";
            updateUI();
        });

        rootView.findViewById(R.id.tv_japanese).setOnClickListener(v -> {
            selectedLanguageCode = "ja";
            updateUI();
        });

        // Runs once before any tap so the check marks reflect the preselected language when the
        // dialog first appears.
        updateUI();

        return rootView;
    }

    /**
     * Each of the ten check views is shown only if its code equals selectedLanguageCode; a code
     * outside these ten, such as one returned by getSelectedLanguage, leaves all of them hidden.
     */
    void updateUI() {
        AppUtil.d("selectedLanguageCode = " + selectedLanguageCode);
        setCheck(R.id.iv_english_check, "en");
        setCheck(R.id.iv_deutsch_check, "de");
        setCheck(R.id.iv_espanol_check, "es");
        setCheck(R.id.iv_portuguese_check, "pt");
        setCheck(R.id.iv_francais_check, "fr");
        setCheck(R.id.iv_polish_check, "pl");
        setCheck(R.id.iv_russian_check, "ru");
        setCheck(R.id.iv_italy_check, "it");
        setCheck(R.id.iv_chinese_check, "zh");
        setCheck(R.id.iv_japanese_check, "ja");
    }

    void setCheck(int id, String langCode) {
        View v = rootView.findViewById(id);
        // Calling equals on the literal code keeps this working when selectedLanguageCode is null,
        // which hides the mark.
        if (langCode.equals(selectedLanguageCode)) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }
}
