// Stand-in for the Aliyun short-video SDK's com.aliyun.svideosdk.importer.impl.AliyunImportCreator (the SDK is not served):
// the importer keeps the clips and writes them as a project file under the app's files folder.
package com.aliyun.svideosdk.importer.impl;

import android.content.Context;
import com.aliyun.svideosdk.common.struct.common.AliyunClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;
import com.aliyun.svideosdk.common.struct.project.Project;
import com.aliyun.svideosdk.importer.AliyunIImport;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AliyunImportCreator {
    public static AliyunIImport getImportInstance(Context context) {
        final File dir = new File(context.getFilesDir(), "project/" + UUID.randomUUID());
        return new AliyunIImport() {
            private final List<AliyunClip> clips = new ArrayList<>();

            @Override
            public int addMediaClip(AliyunClip clip) {
                clips.add(clip);
                return 0;
            }

            // The parameters are dropped, so the project file holds no output size, codec or
            // quality, unlike the SDK's importer, which keeps them for composing.
            @Override
            public void setVideoParam(AliyunVideoParam param) {
            }

            @Override
            public String generateProjectConfigure() {
                File file = new File(dir, "project.json");
                try {
                    dir.mkdirs();
                    Project.write(file, clips);
                    return file.getPath();
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            public void release() {
                clips.clear();
            }
        };
    }
}
