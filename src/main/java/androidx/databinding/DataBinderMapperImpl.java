package androidx.databinding;

/**
 * The app's binding mapper that DataBindingUtil loads: it joins the mappers of the packages whose
 * layouts have binding classes.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.brarator.asp.cherry.flag.DataBinderMapperImpl());
        addMapper(new com.dranolia.appstore.DataBinderMapperImpl());
    }
}
