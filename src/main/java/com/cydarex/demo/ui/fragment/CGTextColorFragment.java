/*
 * Lets the user pick a text colour from a fixed palette list and set its opacity with a seek bar.
 * Each change is sent as an #AARRGGBB string to the custom text view of the hosting
 * CreateCGTextStyleActivity. Setup reads the activity's current colour and splits off its alpha to
 * place the bar, then fills the list from the colour resources. Both listeners share textAlpha and
 * textColor: moving the bar joins the stored colour with the new alpha, and picking an item joins
 * the new colour with the current alpha.
 */
package com.cydarex.demo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.cydarex.demo.R;
import com.cydarex.demo.bean.CgTextStyleBean;
import com.cydarex.demo.ui.BaseFragment;
import com.cydarex.demo.ui.adapter.CgTextColorListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CGTextColorFragment extends BaseFragment {
    private CreateCGTextStyleActivity activity;
    private ListView lvTextColor;
    private SeekBar sbAlpha;
    CgTextColorListAdapter cgTextColorListAdapter;

    private List<CgTextStyleBean> styleDataTextColor = new ArrayList<CgTextStyleBean>();
    /**
     * Two-digit hex alpha, rewritten on every bar move and put in front of the colour on each
     * update.
     */
    String textAlpha = "ff";
    private String textColor = "ffffff";
    /**
     * Palette shown in the list, in display order; position 0 is the entry the click handler makes
     * fully transparent.
     */
    int[] colors = {
            R.color.white, R.color.white,
            R.color.red, R.color.orange2, R.color.quk5yellow,
            R.color.green, R.color.lime, R.color.blue, R.color.purple,
            R.color.gray, R.color.pink, R.color.black, R.color.brown };

    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater,
                                ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_cg_text_color, container);
        lvTextColor = (ListView) view.findViewById(R.id.lv_text_color);
        sbAlpha = (SeekBar) view.findViewById(R.id.sb_alpha);
        return view;
    }

    @Override
    protected void onPostActivityCreated() {
        activity = (CreateCGTextStyleActivity) getActivity();
        textColor = activity.getTextColor();
        String nowAlpha = getAlpha(textColor);
        // The two alpha hex digits become 0–255 and are scaled to the bar's 0–100 range, e.g. "80"
        // is 128, and 128*100/255 = 50. The change listener is attached only afterwards, so this
        // first setting does not push a colour back to the text view.
        int alpha = Integer.valueOf(nowAlpha, 16);
        sbAlpha.setMax(100);
        sbAlpha.setProgress(alpha*100/255);
        sbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Maps 0–100 back to 0–255 in hex with integer division, e.g. 50 gives 127, which
                // is "7f". 0 gives "0", which the next step pads to "00" so the alpha is always
                // two digits.
                textAlpha = Integer.toHexString(progress * 255 / 100);
                if (textAlpha.length() == 1) {
                    textAlpha = "0" + textAlpha;
                }
                    // Only the last six digits are kept, so a stored value that already carries
                    // "#" and an old alpha is cut to RRGGBB before the new alpha goes in front.
                    textColor = getNoAlphaColor(textColor);
                    activity.getTextViewCustom().setSpanTextColor(
                            "#" + textAlpha + textColor);

            }
        });

        initTextColor();
        cgTextColorListAdapter = new CgTextColorListAdapter(getActivity());
        cgTextColorListAdapter.refreshData(styleDataTextColor);
        lvTextColor.setAdapter(cgTextColorListAdapter);
        cgTextColorListAdapter.setMSelected(CgTextColorListAdapter.NO_SELECTED);

        lvTextColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // setProgress calls onProgressChanged when the value changes, which refreshes
                // textAlpha before it is read below. The first entry becomes fully transparent,
                // and any other entry picked while the bar is at 0 jumps to fully opaque.
                if(position==0){
                    sbAlpha.setProgress(0);
                }else{
                    if(sbAlpha.getProgress()==0)sbAlpha.setProgress(100);
                }
                String noAlphaColor=styleDataTextColor.get(position).getTextColor();
                        noAlphaColor=     getNoAlphaColor(noAlphaColor);
                textColor="#"+textAlpha+noAlphaColor;
                activity.getTextViewCustom().setSpanTextColor(textColor);
                // Marks the chosen row and redraws the list so the adapter can show the selection.
                cgTextColorListAdapter.setMSelected(position);
                cgTextColorListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void initTextColor() {
        for (int i = 0; i < colors.length; i++) {
            CgTextStyleBean bean = new CgTextStyleBean();
            // Each bean holds the string form of one colour resource, one per palette slot, so
            // list positions match indices in colors.
            bean.setTextColor(getResources().getString(colors[i]));
            styleDataTextColor.add(bean);
        }
    }

    /**
     * Returns the trailing RRGGBB. Longer input keeps its last six characters, e.g. "#80ff0000"
     * gives "ff0000"; exactly six is returned as is; anything shorter falls back to "000000".
     */
    private String getNoAlphaColor(String color) {
        String noAlphaColor="";
        if(color.length() > 6) {
            noAlphaColor=color.substring(color.length() - 6, color.length());
        }
        else if(color.length() == 6) {
            noAlphaColor=color;
        }else{
            noAlphaColor ="000000";
        }
        return noAlphaColor;
    }
    /**
     * Lengths 6 and 7 are taken as RRGGBB or #RRGGBB with no alpha and give "ff". Otherwise the
     * two characters after an optional "#" are returned, e.g. "#80ff0000" gives "80".
     */
    private String getAlpha(String color) {
        String alpha = "ff";
        if (color.length() != 6 && color.length() != 7) {
            if(color.startsWith("#")){
                alpha = color.substring(1, 3);
            }else{
                alpha = color.substring(0, 2);
            }
        }
        return alpha;
    }
}
