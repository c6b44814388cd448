package androidx.databinding;

/**
 * The mapper DataBindingUtil instantiates (normally generated): it hands every data-binding layout
 * to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.velritec.txtextract.DataBinderMapperImpl());
    }
}
