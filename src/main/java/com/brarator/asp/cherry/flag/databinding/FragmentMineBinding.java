/*
 * Gives callers typed handles to the views of the fragment_mine layout, plus bindable slots for a
 * MineFragment click proxy and a MineViewModel. All view fields are final and set once by the
 * constructor, which the concrete subclass calls with views already found in the inflated
 * hierarchy. Instances come from the static inflate and bind methods. Overloads without a
 * component forward to those taking DataBindingUtil's default component, and those hand the
 * fragment_mine layout id to ViewDataBinding to build the subclass. The setters stay abstract, and
 * the getters return the protected fields the setters fill.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brarator.asp.cherry.base.ui.widget.RoundImageView;
import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.state.MineViewModel;
import com.brarator.asp.cherry.flag.ui.fragment.MineFragment;
import com.google.android.material.imageview.ShapeableImageView;

@SuppressWarnings("unchecked")
public abstract class FragmentMineBinding extends ViewDataBinding {
  /**
   * Like every view field here, this is final, so a binding instance keeps pointing at the views
   * of the one hierarchy it was built from.
   */
  @NonNull
  public final ConstraintLayout clMoneyLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  /**
   * Typed as RoundImageView from the base module, so callers can use that widget's own methods
   * without a cast.
   */
  @NonNull
  public final RoundImageView imageViewCoin;

  /**
   * Typed as Material's ShapeableImageView, so its shape appearance can be changed through the
   * field without a cast.
   */
  @NonNull
  public final ShapeableImageView imgMeAvatar;

  @NonNull
  public final ImageView ivAbout;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivFeedback;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final ImageView ivLikes;

  @NonNull
  public final ImageView ivMsg;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivSubscription;

  @NonNull
  public final LinearLayout llContain;

  @NonNull
  public final ConstraintLayout llQizhiCoinLayout;

  @NonNull
  public final ConstraintLayout qmuiFrameLayout;

  @NonNull
  public final RelativeLayout rlItemAbout;

  @NonNull
  public final RelativeLayout rlItemCollect;

  @NonNull
  public final RelativeLayout rlItemComment;

  @NonNull
  public final RelativeLayout rlItemFeedback;

  @NonNull
  public final RelativeLayout rlItemHistory;

  @NonNull
  public final RelativeLayout rlItemLikes;

  @NonNull
  public final RelativeLayout rlItemMsg;

  @NonNull
  public final RelativeLayout rlItemSetting;

  @NonNull
  public final RelativeLayout rlItemSubscription;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final TextView tvLabelAbout;

  @NonNull
  public final TextView tvLabelCollec;

  @NonNull
  public final TextView tvLabelComment;

  @NonNull
  public final TextView tvLabelFeedback;

  @NonNull
  public final TextView tvLabelHistory;

  @NonNull
  public final TextView tvLabelLikes;

  @NonNull
  public final TextView tvLabelMoney;

  @NonNull
  public final TextView tvLabelSetting;

  @NonNull
  public final TextView tvLabelSubscription;

  @NonNull
  public final TextView tvMeName;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View view;

  @Bindable
  protected MineFragment.ClickProxy mClick;

  @Bindable
  protected MineViewModel mVm;

  /**
   * Views are matched by position, in alphabetical order of field name. Swapping two parameters of
   * the same type would still compile but bind the wrong view.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clMoneyLayout, ImageView imageView, ImageView imageView2,
      ImageView imageView3, ImageView imageView4, RoundImageView imageViewCoin,
      ShapeableImageView imgMeAvatar, ImageView ivAbout, ImageView ivCollect, ImageView ivComment,
      ImageView ivFeedback, ImageView ivHistory, ImageView ivLikes, ImageView ivMsg,
      ImageView ivSetting, ImageView ivSubscription, LinearLayout llContain,
      ConstraintLayout llQizhiCoinLayout, ConstraintLayout qmuiFrameLayout,
      RelativeLayout rlItemAbout, RelativeLayout rlItemCollect, RelativeLayout rlItemComment,
      RelativeLayout rlItemFeedback, RelativeLayout rlItemHistory, RelativeLayout rlItemLikes,
      RelativeLayout rlItemMsg, RelativeLayout rlItemSetting, RelativeLayout rlItemSubscription,
      TextView textView, TextView textView3, TextView textView4, TextView tvCoin,
      TextView tvLabelAbout, TextView tvLabelCollec, TextView tvLabelComment,
      TextView tvLabelFeedback, TextView tvLabelHistory, TextView tvLabelLikes,
      TextView tvLabelMoney, TextView tvLabelSetting, TextView tvLabelSubscription,
      TextView tvMeName, View view) {
    // _localFieldCount is forwarded unchanged; the base class sizes its tracking of observable
    // fields from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.clMoneyLayout = clMoneyLayout;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageViewCoin = imageViewCoin;
    this.imgMeAvatar = imgMeAvatar;
    this.ivAbout = ivAbout;
    this.ivCollect = ivCollect;
    this.ivComment = ivComment;
    this.ivFeedback = ivFeedback;
    this.ivHistory = ivHistory;
    this.ivLikes = ivLikes;
    this.ivMsg = ivMsg;
    this.ivSetting = ivSetting;
    this.ivSubscription = ivSubscription;
    this.llContain = llContain;
    this.llQizhiCoinLayout = llQizhiCoinLayout;
    this.qmuiFrameLayout = qmuiFrameLayout;
    this.rlItemAbout = rlItemAbout;
    this.rlItemCollect = rlItemCollect;
    this.rlItemComment = rlItemComment;
    this.rlItemFeedback = rlItemFeedback;
    this.rlItemHistory = rlItemHistory;
    this.rlItemLikes = rlItemLikes;
    this.rlItemMsg = rlItemMsg;
    this.rlItemSetting = rlItemSetting;
    this.rlItemSubscription = rlItemSubscription;
    this.textView = textView;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.tvCoin = tvCoin;
    this.tvLabelAbout = tvLabelAbout;
    this.tvLabelCollec = tvLabelCollec;
    this.tvLabelComment = tvLabelComment;
    this.tvLabelFeedback = tvLabelFeedback;
    this.tvLabelHistory = tvLabelHistory;
    this.tvLabelLikes = tvLabelLikes;
    this.tvLabelMoney = tvLabelMoney;
    this.tvLabelSetting = tvLabelSetting;
    this.tvLabelSubscription = tvLabelSubscription;
    this.tvMeName = tvMeName;
    this.view = view;
  }

  public abstract void setClick(@Nullable MineFragment.ClickProxy click);

  @Nullable
  public MineFragment.ClickProxy getClick() {
    // Returns whatever the subclass's setClick last stored, or null if it was never called.
    return mClick;
  }

  public abstract void setVm(@Nullable MineViewModel vm);

  @Nullable
  public MineViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new hierarchy is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // ViewDataBinding inflates fragment_mine and returns the binding instance created for that
    // layout id.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller must add the returned root view to a
    // container.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
  }

  public static FragmentMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // bind chooses the binding class by layout id, so the cast holds only when view is the root of
    // a fragment_mine layout.
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
