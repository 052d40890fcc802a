package com.cydarex.demo.ui.fragment;

/** The caption style editor held in portrait (manifest); the tab fragments cast to the parent. */
public class CreateCgTextStylePortActivity extends CreateCGTextStyleActivity {
}
