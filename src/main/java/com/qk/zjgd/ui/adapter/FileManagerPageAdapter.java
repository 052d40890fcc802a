/*
 * Feeds the file-manager ViewPager one PageFileManagerFragment per file type with matching tab
 * titles; the tab set is fixed at construction from QKUtils.isShowRecordFile, giving three tabs
 * with recorded files or two without.
 */
package com.qk.zjgd.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qk.base.bean.FileInfoBean;
import com.qk.zjgd.ui.fragment.PageFileManagerFragment;
import com.qk.zjgd.util.QKUtils;

public class FileManagerPageAdapter extends FragmentPagerAdapter {
    private String[] tabTitles;
    private int[] fileTypes;

    public FileManagerPageAdapter(FragmentManager fm) {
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
        // FragmentPagerAdapter calls this only when no fragment for the position exists yet, so
        // creating a new instance each time does not duplicate pages.
        Fragment fragment = PageFileManagerFragment.newInstance(fileTypes[position]);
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
