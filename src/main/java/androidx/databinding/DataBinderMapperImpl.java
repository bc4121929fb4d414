package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name; it hands each layout to the app's own
 * com.brivilin.ecanvasser.us.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.brivilin.ecanvasser.us.DataBinderMapperImpl());
  }
}
