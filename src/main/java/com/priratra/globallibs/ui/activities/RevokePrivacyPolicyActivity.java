package com.priratra.globallibs.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.misc.ApplicationUtil;

/**
 * Withdraws the consent to the agreement and privacy policy, then restarts the app at the launcher activity given to
 * open, which asks for the consent again.
 */
public class RevokePrivacyPolicyActivity extends BaseActivity {
    private static final String EXTRA_LAUNCHER = "launcher";

    public static void open(Context ctx, Class<?> launchActivity) {
        Intent intent = new Intent(ctx, RevokePrivacyPolicyActivity.class).putExtra(EXTRA_LAUNCHER, launchActivity);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revoke_privacy);
        initStatusBar(true, findViewById(R.id.statusBar));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.submit).setOnClickListener(v -> {
            AppStorage.remove(MainMgr.KV_PRIVACY_AGREED);
            ApplicationUtil.restartApp(this, (Class<?>) getIntent().getSerializableExtra(EXTRA_LAUNCHER));
        });
    }
}
