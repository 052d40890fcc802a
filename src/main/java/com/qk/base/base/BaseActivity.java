package com.qk.base.base;

/**
 * The base activity of the file and settings screens: the same as SimpleActivity (layout,
 * fitSystem, permission gate before initData, loading dialog).
 */
public abstract class BaseActivity extends SimpleActivity {
}
