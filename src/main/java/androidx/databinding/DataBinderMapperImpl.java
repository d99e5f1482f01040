package androidx.databinding;

/**
 * The mapper DataBindingUtil uses: it merges the app's mapper with the mappers the app's mapper
 * depends on, so a layout id is looked up in each in turn.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // The app's own generated mapper is the only one added here, so every layout id it generated
    // resolves through it.
    addMapper(new com.fennotia.streamlytv.DataBinderMapperImpl());
  }
}
