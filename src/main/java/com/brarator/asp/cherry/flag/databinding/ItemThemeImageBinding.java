/*
 * Typed view holder for an item_theme_image row: a CheckBox and an ImageView, plus two bindable
 * variables, a ThemeData item and a Theme2Fragment.ClickProxy. Callers get it through inflate or
 * bind, which all resolve R.layout.item_theme_image through ViewDataBinding. The subclass
 * implements setItem and setClick, and the getters return what it stored.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.bean.ThemeData;
import com.brarator.asp.cherry.flag.ui.fragment.Theme2Fragment;

public abstract class ItemThemeImageBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final ImageView image;

  /**
   * Row data shown by the views. It is null until setItem, and the subclass renders null as
   * unchecked with no text or icon.
   */
  @Bindable
  protected ThemeData mItem;

  /**
   * Null until setClick stores one; getClick returns it.
   */
  @Bindable
  protected Theme2Fragment.ClickProxy mClick;

  protected ItemThemeImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbAgree, ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbAgree = cbAgree;
    this.image = image;
  }

  public abstract void setItem(@Nullable ThemeData item);

  @Nullable
  public ThemeData getItem() {
    return mItem;
  }

  public abstract void setClick(@Nullable Theme2Fragment.ClickProxy click);

  @Nullable
  public Theme2Fragment.ClickProxy getClick() {
    return mClick;
  }

  /**
   * Passing a parent with attachToRoot false gives the row layout params from that parent without
   * adding the row to it.
   */
  @NonNull
  public static ItemThemeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemThemeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemThemeImageBinding>inflateInternal(inflater, R.layout.item_theme_image, root, attachToRoot, component);
  }

  @NonNull
  public static ItemThemeImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemThemeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemThemeImageBinding>inflateInternal(inflater, R.layout.item_theme_image, null, false, component);
  }

  /**
   * Wraps an already inflated item_theme_image view using the default component.
   */
  public static ItemThemeImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemThemeImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemThemeImageBinding)bind(component, view, R.layout.item_theme_image);
  }
}
