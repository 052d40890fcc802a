/*
 * Shows a list of typefaces and applies the tapped one, by index, to the custom text view of the
 * hosting CreateCGTextStyleActivity. Setup attaches the adapter, builds one bean per index, then
 * hands the list to the adapter, whose selected marker follows each click.
 */
package com.cydarex.demo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qk.base.QkApplication;
import com.cydarex.demo.R;
import com.cydarex.demo.bean.CgTextStyleBean;
import com.cydarex.demo.ui.BaseFragment;
import com.cydarex.demo.ui.adapter.CgTextTypeFaceListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CGTextTypeFaceFragment extends BaseFragment {
    private CreateCGTextStyleActivity activity;
    private ListView lvTypeFace;
    CgTextTypeFaceListAdapter adapter;

    private List<CgTextStyleBean> styleData = new ArrayList<CgTextStyleBean>();
    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater,
                                ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_cg_text_type_face, container);
        lvTypeFace = (ListView) view
                .findViewById(R.id.lv_type_face);
        return view;
    }

    @Override
    protected void onPostActivityCreated() {
        activity = (CreateCGTextStyleActivity) getActivity();
        adapter = new CgTextTypeFaceListAdapter(getActivity());
        lvTypeFace.setAdapter(adapter);
        init();
        adapter.refreshData(styleData);
        lvTypeFace.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                // The selection is set and the list redrawn before the typeface index is sent on.
                // The position indexes styleData directly, so list order must match the order init
                // builds.
                adapter.setMSelected(position);
                adapter.notifyDataSetChanged();
                activity.getTextViewCustom().setSpanTypeFace(styleData.get(position).getTextTypeFace());
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void init(){
        // The loop runs through TYPE_FACES.length inclusive, so the list holds one more entry than
        // the array, e.g. indices 0 to 3 for a length of 3. Each bean stores only its index.
        for(int i=0;i<=QkApplication.TYPE_FACES.length;i++){
            CgTextStyleBean bean=new CgTextStyleBean();
            bean.setTextTypeFace(i);
            styleData.add(bean);
        }

    }
}
