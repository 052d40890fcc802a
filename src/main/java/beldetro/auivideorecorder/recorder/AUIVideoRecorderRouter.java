/*
 * Builds an editing project from one recorded clip and opens the editor activity on it. jumpEditor
 * reads output settings from the shared RecorderConfig singleton and wraps the whole source as a
 * single clip from zero to duration. It has the importer write a project configuration, releases
 * the importer, then starts the editor, passing the project path as an extra.
 */
package beldetro.auivideorecorder.recorder;

import android.content.Context;
import android.content.Intent;

import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.importer.AliyunIImport;
import com.aliyun.svideosdk.importer.impl.AliyunImportCreator;

import beldetro.auiugsvbase.recorder.RecorderConfig;

public class AUIVideoRecorderRouter {

    public static void jumpEditor(Context mContext, String source, long duration) {
        AliyunVideoParam.Builder builder = new AliyunVideoParam.Builder();
        //输出参数配置
        builder.gop(RecorderConfig.Companion.getInstance().getGop());
        builder.frameRate(RecorderConfig.Companion.getInstance().getFps());
        builder.videoQuality(RecorderConfig.Companion.getInstance().getVideoQuality());
        builder.videoCodec(RecorderConfig.Companion.getInstance().getCodec());
        builder.scaleMode(VideoDisplayMode.FILL);
        int outWidth = RecorderConfig.Companion.getInstance().getResolution();
        // Height comes from width divided by the ratio, so width 720 with ratio 0.5625 gives 1280;
        // the int cast drops any fraction.
        int outHeight = (int)(outWidth / RecorderConfig.Companion.getInstance().getRatio());
        builder.outputWidth(outWidth);
        builder.outputHeight(outHeight);

        AliyunIImport mImport = AliyunImportCreator.getImportInstance(mContext);
        mImport.addMediaClip(new AliyunVideoClip.Builder().
                source(source).startTime(0L).endTime(duration).duration(duration).build());

        // This is set before generateProjectConfigure, so the generated project carries these
        // output settings.
        mImport.setVideoParam(builder.build());

        //projectJsonPath 为返回的路径
        String projectJsonPath = mImport.generateProjectConfigure();
        mImport.release();

        Intent intent = new Intent();
        // The editor is named by a string, so a wrong name surfaces only when startActivity runs,
        // as an ActivityNotFoundException.
        intent.setClassName(mContext, "beldetro.auivideoeditor.editor.AUIVideoEditorActivity");
        intent.putExtra("projectJsonPath", projectJsonPath);
        mContext.startActivity(intent);
    }
}
