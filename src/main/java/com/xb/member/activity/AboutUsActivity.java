/*
 * Shows the app's label and its version name on the about screen, both read from the package
 * manager for this package when the screen is created.
 */
package com.xb.member.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.xb.member.R;
import com.xb.member.base.BaseActivity;

/**
 * 关于我们: the app's name and version, read from the package manager.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView tv_app_name = findViewById(R.id.tv_app_name);
        TextView tv_version = findViewById(R.id.tv_version);
        PackageManager packageManager = getPackageManager();
        tv_app_name.setText(getApplicationInfo().loadLabel(packageManager));
        try {
            // Flags 0 asks for no extra package data, since only versionName is read; if the
            // lookup fails, the trace is printed and the version line keeps its layout text.
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
            tv_version.setText("版本号：V" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
