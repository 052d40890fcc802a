package androidx.databinding;

/**
 * The app's binder mapper, which DataBindingUtil creates by this name: it merges the mapper of the
 * short-video module's layouts (and, through its dependencies, the base adapters' mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.media.ali_short_video_plugin.DataBinderMapperImpl());
  }
}
