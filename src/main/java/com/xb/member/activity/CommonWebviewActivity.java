/*
 * Shows a titled web page: it reads "title" and "url" from the starting intent, sets the title,
 * and loads the url with AgentWeb inside webviewParent.
 */
package com.xb.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.xb.member.R;
import com.xb.member.base.BaseActivity;

public class CommonWebviewActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.webviewParent)
    FrameLayout webviewParent;

    private AgentWeb.PreAgentWeb webviewReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        Intent intent = getIntent();
        // Both extras are read without defaults, so an absent one is null.
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        tv_title.setText(title);
        // The web view fills webviewParent.
        webviewReady = AgentWeb.with(this)
                .setAgentWebParent(webviewParent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready();
        // go starts loading the page in the prepared web view.
        webviewReady.go(url);
    }
}
