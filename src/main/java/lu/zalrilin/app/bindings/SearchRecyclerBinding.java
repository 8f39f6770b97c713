/*
 * Abstract data binding that exposes a layout's background view, RecyclerView and
 * SearchFieldEditText as public final fields; the subclass constructor fills them after mapping
 * the inflated views.
 */
package lu.zalrilin.app.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import lu.zalrilin.app.single_views.SearchFieldEditText;

public abstract class SearchRecyclerBinding extends ViewDataBinding {
  @NonNull
  public final View background;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SearchFieldEditText searchField;

  /**
   * The parameters come in the order background, recycler, search field, which differs from the
   * slot order the subclass uses.
   */
  protected SearchRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull View background, @NonNull RecyclerView recycler,
      @NonNull SearchFieldEditText searchField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.recycler = recycler;
    this.searchField = searchField;
  }
}
