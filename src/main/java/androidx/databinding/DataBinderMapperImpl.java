/*
 * Registers the app module's binding mapper at construction, so the merged mapper resolves the
 * app's layouts.
 */
package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil instantiates: merges the app module's mapper (which
 * brings in the base adapters mapper through collectDependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new lu.zalrilin.app.DataBinderMapperImpl());
  }
}
