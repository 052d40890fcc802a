// Stand-in for the Aliyun short-video SDK's com.aliyun.svideosdk.editor.impl.AliyunEditorFactory (the SDK is not served):
// an editor of a project file with no renderer or encoder: composing writes the first clip's file
// as the output video.
package com.aliyun.svideosdk.editor.impl;

import android.net.Uri;
import com.aliyun.svideosdk.common.struct.project.Project;
import com.aliyun.svideosdk.common.struct.project.TimeFilter;
import com.aliyun.svideosdk.editor.AliyunIComposeCallBack;
import com.aliyun.svideosdk.editor.AliyunIEditor;
import com.aliyun.svideosdk.editor.TimeEffectType;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AliyunEditorFactory {
    /** Null when the project file cannot be read. */
    public static AliyunIEditor creatAliyunEditor(Uri projectUri) {
        final Project project;
        try {
            project = Project.read(new File(projectUri.getPath()));
        } catch (IOException e) {
            return null;
        }
        return new AliyunIEditor() {
            @Override
            public Project getEditorProject() {
                return project;
            }

            @Override
            public int rate(float rate) {
                project.getAllTimeFilters().removeIf(
                        f -> f.getTimeFilterType() == TimeEffectType.TIME_EFFECT_TYPE_RATE.ordinal());
                project.getAllTimeFilters().add(new TimeFilter(TimeEffectType.TIME_EFFECT_TYPE_RATE.ordinal(), rate));
                return 0;
            }

            @Override
            public int compose(String outputPath, AliyunIComposeCallBack callBack) {
                // This runs synchronously and calls the callback before returning, and it ignores
                // the rate filter and every clip after the first. The SDK composes asynchronously
                // and renders the whole timeline.
                try {
                    File output = new File(outputPath);
                    output.getParentFile().mkdirs();
                    Files.copy(new File(project.getAllClips().get(0).getSource()).toPath(), output.toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                    callBack.onComposeCompleted();
                    return 0;
                } catch (IOException | IndexOutOfBoundsException e) {
                    callBack.onComposeError(-1);
                    return -1;
                }
            }

            @Override
            public void onDestroy() {
            }
        };
    }
}
