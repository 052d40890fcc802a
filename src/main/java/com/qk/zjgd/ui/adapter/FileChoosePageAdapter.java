/*
 * Supplies the file-choose ViewPager with one PageFileChooseFragment per file type and the
 * matching tab title. QKUtils.isShowRecordFile is read only in the constructor and decides between
 * three tabs (live, record, clip) and two (live, clip).
 */
package com.qk.zjgd.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qk.base.bean.FileInfoBean;
import com.qk.zjgd.ui.fragment.PageFileChooseFragment;
import com.qk.zjgd.util.QKUtils;

public class FileChoosePageAdapter extends FragmentPagerAdapter {
    private String[] tabTitles;
    /**
     * Parallel to tabTitles: position i gives both the title and the file type, so the two arrays
     * must keep the same length and order.
     */
    private int[] fileTypes;

    public FileChoosePageAdapter(FragmentManager fm) {
        super(fm);
        if (QKUtils.isShowRecordFile){
            tabTitles = new String[]{"直播文件", "录制文件", "剪辑文件"};
            fileTypes = new int[]{FileInfoBean.LIVE_VIDEO, FileInfoBean.RECORD_VIDEO, FileInfoBean.CLIP_VIDEO};
        }else{
            tabTitles = new String[]{"直播文件", "剪辑文件"};
            fileTypes = new int[]{FileInfoBean.LIVE_VIDEO,  FileInfoBean.CLIP_VIDEO};
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = PageFileChooseFragment.newInstance(fileTypes[position]);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
