/*
 * A LinearLayout that inflates new_view_layout into itself and shows a short toast when its
 * tv_mytextview is tapped. init inflates before looking up the text view, since findViewById only
 * finds children added by that inflation.
 */
package com.example.fz_richeditor_plugin;

import android.content.Context;
import android.view.InflateException;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fz_richeditor_plugin.utils.ToastUtils;

public class MyLayout extends LinearLayout {

  private TextView mTextView;

  protected Context mContext;



  public MyLayout(Context context) {
    super(context);
    init(context);
  }



  protected void init(Context context) {
    this.mContext = context;
    initInflate(context);
    mTextView = (TextView) findViewById(R.id.tv_mytextview);
    mTextView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        ToastUtils.showShort(mContext,"点击了Android端的组件");
      }
    });

  }

  /**
   * 加载布局
   * @param context
   */
  protected void initInflate(Context context) {
    try {
      // Attaches the inflated children straight to this layout; an InflateException is printed,
      // not rethrown.
      inflate(context, R.layout.new_view_layout, this);
    } catch (InflateException e) {
      e.printStackTrace();
    }
  }





}
