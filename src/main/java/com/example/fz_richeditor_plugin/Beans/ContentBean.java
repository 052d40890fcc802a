/*
 * Keeps the edited content in one static, process-wide string that starts out empty.
 */
package com.example.fz_richeditor_plugin.Beans;

/**
 * 全局保存的编辑内容
 */

public class ContentBean {
    public static String content = "";


}
