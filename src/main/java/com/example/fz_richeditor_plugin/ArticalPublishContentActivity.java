/*
 * Editing page for an article's HTML. The "content" extra read from the launching bundle goes into
 * a params map under the same key and is handed to a FzRichEditor, which is added to the layout's
 * FrameLayout. The editor is built from the field getBundleExtras sets, so it sees the content
 * only if that runs before initView.
 */
package com.example.fz_richeditor_plugin;

import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章内容编辑页：Flutter端jumpToActivity打开，extra "content"为要编辑的HTML
 */
public class ArticalPublishContentActivity extends EditorBaseActivity {

    private String content;
    FzRichEditor richEditor;

    @Override
    protected void getBundleExtras(Bundle extras) {
        content = extras.getString("content");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_artical_publish_page;
    }

    @Override
    protected void initView() {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        richEditor = new FzRichEditor(this, params);
        ((FrameLayout) findViewById(R.id.fl_artical_publish_content)).addView(richEditor);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String ActivityTitle() {
        return "";
    }
}
