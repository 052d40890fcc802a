/*
 * Finds the mounted storage volumes on creation, builds an SDStatus with path, free size and total
 * size for each, and marks one as selected. The card path saved in ConfigureManagerUtil picks the
 * selected volume; if no mounted volume matches it, the first one found is selected and its path
 * is saved back, so later reads find a match.
 */
package com.qk.zjgd.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;

import androidx.appcompat.app.AppCompatActivity;

import com.qk.base.util.SystemBarFit;
import com.qk.zjgd.R;
import com.cydarex.demo.utils.ConfigureManagerUtil;
import com.cydarex.demo.utils.PublicUtil;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LiveListActivity extends AppCompatActivity {

    /**
     * Set in onCreate before getSdList runs, which needs it for the reflective calls.
     */
    private StorageManager sm;
    private List<SDStatus> sdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarFit.fitSystemWhite(this);
        setContentView(R.layout.demo_activity_live_list);
        sm = (StorageManager) this.getSystemService(Context.STORAGE_SERVICE);
        getSdList();

    }

    //通过反射获取已挂载的存储卷及其容量，未选中任何卷时默认选中第一个
    private void getSdList() {
        try {
            Class<?> clazz = sm.getClass();
            // getVolumePaths and getVolumeState are looked up by name at runtime; if either is
            // missing or throws, the catch below logs it, the loop stops with the volumes already
            // added kept, and the default selection is skipped.
            Method method = clazz.getMethod("getVolumePaths");
            String[] paths = (String[]) method.invoke(sm);
            boolean b = false ;
            for (String path : paths) {
                Method mstate = clazz.getMethod("getVolumeState", String.class);
                Object result = mstate.invoke(sm, path);
                if (((String) result).equals(Environment.MEDIA_MOUNTED)) {
                    SDStatus sdStatus = new SDStatus();
                    sdStatus.setPath(path);
                    long freeBytes = PublicUtil.getSDFreeSize(path);
                    long totalBytes = PublicUtil.getSDAllSize(path);
                    DecimalFormat decimalFormat = new DecimalFormat("##0.0");
                    // Sizes are treated as megabytes: below 1024 they print as whole M, otherwise
                    // they are divided by 1024 with one decimal, so 500 gives 500M and 2560 gives
                    // 2.5G.
                    if (freeBytes < 1024) sdStatus.setFree(freeBytes + "M");
                    else sdStatus.setFree(decimalFormat.format(freeBytes / 1024f) + "G");
                    if (totalBytes < 1024) sdStatus.setAll(totalBytes + "M");
                    else sdStatus.setAll(decimalFormat.format(totalBytes / 1024f) + "G");
                    if(ConfigureManagerUtil.getSdCardPath(this).equals(path)){
                        sdStatus.setbSelect(true);
                        b=true ;
                    }else{
                        sdStatus.setbSelect(false);
                    }
                    sdList.add(sdStatus);
                }
            }
            // b stays false when no mounted path equals the saved one; with an empty list nothing
            // is selected or saved.
            if(!b&&sdList.size()>0){
                sdList.get(0).setbSelect(true);
                ConfigureManagerUtil.putSDCardPath(this ,sdList.get(0).getPath() );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds the already formatted size strings, the volume path and whether this is the selected
     * volume.
     */
    class SDStatus {
        //sd卡可用内存以及 总的内存
        private String free;
        private String all;
        private String path;
        private boolean bSelect ;

        public String getFree() {
            return free;
        }

        public void setFree(String free) {
            this.free = free;
        }

        public String getAll() {
            return all;
        }

        public void setAll(String all) {
            this.all = all;
        }

        public boolean isbSelect() {
            return bSelect;
        }

        public void setbSelect(boolean bSelect) {
            this.bSelect = bSelect;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
