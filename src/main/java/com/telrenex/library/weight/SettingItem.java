/*
 * Builds a settings row by inflating include_item into this LinearLayout. The row has a left icon
 * area, a title and a right area with an image and text. XML attributes from the actionbar
 * styleable set the first title, icons and visibilities, which initView applies through the public
 * setters. onClick sorts taps on the left area, title and right area by view id and passes each to
 * its own listener. The many setters change the child views directly.
 */
package com.telrenex.library.weight;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsatix.seller.library.R;

public class SettingItem extends LinearLayout implements View.OnClickListener {

	/**
	 * Child view ids that onClick compares against to tell which area was tapped.
	 */
	public static final int TITLE_CLICK_ID = R.id.actionbar_tv_title;
	public static final int LEFT_CLICK_ID = R.id.actionbar_layout_left;
	public static final int RIGHT_CLICK_ID = R.id.actionbar_layout_right;

	private Context context;

	private CharSequence mTitle;
	private Drawable mLeftDrawable;
	/**
	 * Held until initView applies them; the fields default to visible.
	 */
	private int mLeftVisibility = View.VISIBLE;
	private Drawable mRightDrawable;
	private int mRightVisibility = View.VISIBLE;

	private View actionbar;
	private View mItem;
	private LinearLayout mLayoutLeft, mTitlell;
	private ImageView mIvLeft;
	private TextView mTvTitle;
	private RelativeLayout mLayoutRight;
	private ImageView mIvRight;
	private TextView mTvRight;

	private View.OnClickListener mOnLeftClickListener;
	private View.OnClickListener mOnItemClickListener;
	private View.OnClickListener mOnRightClickListener;

	public SettingItem(Context context) {
		this(context, null);
	}

	public SettingItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor the constructor returns before inflating, so every child view field
		// stays null there.
		if (isInEditMode()) {
			return;
		}

		this.context = context;
		actionbar = LayoutInflater.from(this.context).inflate(R.layout.include_item, null);

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the row must be added first, because the
		// findViewById calls below search this view's children.
		addView(actionbar, -1, -2);
		mItem = findViewById(R.id.list_item);
		mLayoutLeft = (LinearLayout) findViewById(R.id.actionbar_layout_left);
		mIvLeft = (ImageView) findViewById(R.id.actionbar_iv_left);
		mTvTitle = (TextView) findViewById(R.id.actionbar_tv_title);
		mLayoutRight = (RelativeLayout) findViewById(R.id.actionbar_layout_right);
		mIvRight = (ImageView) findViewById(R.id.actionbar_iv_right);
		mTvRight = (TextView) findViewById(R.id.actionbar_tv_right);
		mTitlell = (LinearLayout) findViewById(R.id.title_linear);
		Resources resource = context.getResources();
		// Read with the app context's theme; recycled once the title, visibilities and drawable
		// ids have been taken.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.actionbar);

		mTitle = ta.getString(R.styleable.actionbar_title_bar_title);
		// The XML enum 0/1/2 is mapped by getVisibility, since View's own constants have other
		// values.
		mLeftVisibility = getVisibility(ta.getInt(R.styleable.actionbar_left_visibility, 0));
		// With no icon attribute, the left side defaults to iv_back and the right side to
		// ic_action_nothing.
		mLeftDrawable = getResources().getDrawable(ta.getResourceId(R.styleable.actionbar_left_src, R.drawable.iv_back));

		mRightVisibility = getVisibility(ta.getInt(R.styleable.actionbar_right_visibility, 0));
		mRightDrawable = getResources().getDrawable(
				ta.getResourceId(R.styleable.actionbar_right_src, R.drawable.ic_action_nothing));

		ta.recycle();
		// Runs after the attributes are read, because it applies the fields they filled.
		initView();
	}

	/**
	 * Each listener gets its area's view; a null listener makes the tap a no-op.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == LEFT_CLICK_ID) {
			if (mOnLeftClickListener != null)
				mOnLeftClickListener.onClick(mLayoutLeft);
		} else if (id == TITLE_CLICK_ID) {
			if (mOnItemClickListener != null)
				mOnItemClickListener.onClick(mTvTitle);
		} else if (id == RIGHT_CLICK_ID) {
			if (mOnRightClickListener != null)
				mOnRightClickListener.onClick(mLayoutRight);
		}
	}

	private void initView() {
		setLeftImageDrawable(mLeftDrawable);
		setLeftVisibility(mLeftVisibility);
		setTitle(mTitle);
		setRightImageDrawable(mRightDrawable);
		setRightVisibility(mRightVisibility);

		// One handler covers all three areas; onClick sorts them by id.
		mLayoutLeft.setOnClickListener(this);
		mTvTitle.setOnClickListener(this);
		mLayoutRight.setOnClickListener(this);
	}

	public TextView getTitleView() {
		return mTvTitle;
	}

	public ImageView getLeftView() {
		return mIvLeft;
	}

	public ImageView getRightView() {
		return mIvRight;
	}

	public void setLeftImageResource(int resousrceId) {
		setLeftImageDrawable(getResources().getDrawable(resousrceId));
	}

	/**
	 * The argument goes to setBackgroundColor, so it is taken as an ARGB colour value.
	 */
	public void setTitleBackground(int resId) {
		mTitlell.setBackgroundColor(resId);
	}

	/**
	 * Wraps the bitmap and goes through the same path as a drawable.
	 */
	public void setLeftImageBitmap(Bitmap bitmap) {
		setLeftImageDrawable(new BitmapDrawable(bitmap));
	}

	public void setLeftImageDrawable(Drawable drawable) {
		mLeftDrawable = drawable;
		mIvLeft.setImageDrawable(mLeftDrawable);
	}

	/**
	 * Values other than the three View constants are ignored.
	 */
	public void setLeftVisibility(int visibility) {
		if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
			mLayoutLeft.setVisibility(visibility);
		}
	}

	public void setTitle(CharSequence title) {
		mTitle = title;
		mTvTitle.setText(mTitle);
	}

	public void setTitleTextColor(int color) {
		mTvTitle.setTextColor(color);
	}

	/**
	 * TextView.setTextSize(float) reads the value as sp.
	 */
	public void setTitleSize(float size) {
		mTvTitle.setTextSize(size);
	}

	/**
	 * A clickable title gets color_white as a colour state list; otherwise it gets a single colour
	 * from the same resource.
	 */
	public void setTitleClickable(boolean isClickable) {
		mTvTitle.setClickable(isClickable);
		if (isClickable) {
			mTvTitle.setTextColor(getResources().getColorStateList(R.color.color_white));
		} else {
			mTvTitle.setTextColor(getResources().getColor(R.color.color_white));
		}
	}

	public void setTitleLeft() {
		mTvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public void setTitleCenter() {
		mTvTitle.setGravity(Gravity.CENTER);
	}

	public void setRightImageResource(int resourceId) {
		setRightImageDrawable(getResources().getDrawable(resourceId));
	}

	public void setRightImageBitmap(Bitmap bitmap) {
		setRightImageDrawable(new BitmapDrawable(bitmap));
	}

	public void setRightImageDrawable(Drawable drawable) {
		mRightDrawable = drawable;
		mIvRight.setImageDrawable(mRightDrawable);
	}

	public void setRightVisibility(int visibility) {
		if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
			mLayoutRight.setVisibility(visibility);
		}
	}

	public void setRightText(String text) {
		mTvRight.setText(text);
	}

	public void setRightTextColor(int color) {
		mTvRight.setTextColor(color);
	}

	public void setRightTextSize(float size) {
		mTvRight.setTextSize(size);
	}

	public void setRightTextVisibility(int visibility) {
		if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
			mTvRight.setVisibility(visibility);
		}
	}

	public void setRightDrawableCanClick(Boolean canClick) {
		mIvRight.setClickable(canClick);
	}

	public void setRightLayoutCanClick(Boolean canClick) {
		mLayoutRight.setClickable(canClick);
	}

	public void setOnLeftClickListener(View.OnClickListener listener) {
		mOnLeftClickListener = listener;
	}

	/**
	 * Also set on the whole inflated row, so this listener can be called with the row as well as,
	 * via onClick, with the title.
	 */
	public void setOnItemClickListener(View.OnClickListener listener) {
		mOnItemClickListener = listener;
		actionbar.setOnClickListener(mOnItemClickListener);
	}

	public void setOnRightClickListener(View.OnClickListener listener) {
		mOnRightClickListener = listener;
	}

	/**
	 * Maps the attribute enum to View constants; an unknown value falls back to VISIBLE.
	 */
	private int getVisibility(int Visibility) {
		switch (Visibility) {
		case 0:
			return View.VISIBLE;
		case 1:
			return View.INVISIBLE;
		case 2:
			return View.GONE;
		default:
			return View.VISIBLE;
		}
	}

	/**
	 * Returning true takes every touch gesture at this layout, so child views receive no touch
	 * events and this layout's own onTouchEvent handles them.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

}
