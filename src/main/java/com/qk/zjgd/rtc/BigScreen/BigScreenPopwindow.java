/*
 * Popup that announces an incoming call, showing the caller's name and avatar with an interact
 * button and a back button that both forward to an OnInteractListener. getInstance keeps one
 * shared window, built from whichever Context is passed first. The static state flag reads 1 after
 * showAtLocation and 0 after dismiss, so callers can check visibility through getState.
 * setListener must be called before either button can be tapped, because the click handlers call
 * the listener without checking it.
 */
package com.qk.zjgd.rtc.BigScreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qk.base.base.BasePopupWindow;
import com.qk.zjgd.R;

public class BigScreenPopwindow extends BasePopupWindow {
    private TextView tvName;
    private TextView tvinteract;
    private TextView tvback;
    private ImageView iv_head;
    /**
     * Shared by every caller of getInstance; it also keeps the first Context it was built with.
     */
    private static BigScreenPopwindow mbigScreenPopwindow;
    /**
     * 1 while shown and 0 after dismiss; being static, it is shared across instances.
     */
    private static int state=0;

    public interface OnInteractListener {
        void onClickInteract();

        void onCancel();
    }

    public void setGuestName(String name) {
        tvName.setText("呼叫者：" + name);
    }

    private OnInteractListener listener;

    public void setListener(OnInteractListener listener) {
        this.listener = listener;
    }
    /**
     * The default head image shows while the URL loads, and stays if loading fails.
     */
    public void setIv_head( String url) {
        Glide.with(curr_context).load(url).placeholder(R.drawable.live_ic_interact_default_head).into(iv_head);
    }
    private Context curr_context;
    public BigScreenPopwindow(Context context) {
        super(context);
        this.curr_context = context;
    }
    /**
     * The null check runs twice, outside and inside the class lock, so only one window gets built.
     * Later calls ignore their context argument.
     */
    public static BigScreenPopwindow getInstance(Context context){
        if (mbigScreenPopwindow==null){
            synchronized (BigScreenPopwindow.class){
                if (mbigScreenPopwindow==null){
                    mbigScreenPopwindow=new BigScreenPopwindow(context);
                }
            }
        }
        return mbigScreenPopwindow;
    }


    @Override
    public View setPopview() {
        // Fills the tvName, iv_head and button fields, so the name and avatar setters only work
        // once this has run.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_screen_interact, null);
        tvName = view.findViewById(R.id.tv_name);
        iv_head=view.findViewById(R.id.iv_head);
        tvinteract = view.findViewById(R.id.tv_interact);
        tvback = view.findViewById(R.id.tv_back);
        tvinteract.setOnClickListener(view1 -> {
            listener.onClickInteract();
        });
        tvback.setOnClickListener(view12 -> {
            listener.onCancel();
        });
        return view;
    }



    @Override
    public void onClick(View v) {

    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The flag is set before showing, so getState reads 1 even if the parent call fails.
        state = 1;
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        state = 0;
        super.dismiss();
    }

    public int getState(){
        return state;
    }



}
