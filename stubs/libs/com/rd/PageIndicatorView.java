// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview, package com.rd), which no
// registry serves here. A plain view that draws one dot per page of the first ViewPager found in
// its parent layout, the selected page's dot filled, following the pager as it pages.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
  private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  @Nullable private ViewPager viewPager;
  private int selection;

  public PageIndicatorView(@NonNull Context context) {
    this(context, null);
  }

  public PageIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Colours are fixed and attrs are never read here, whereas the library takes its colours,
    // radius and pager from its piv_ XML attributes.
    selectedPaint.setColor(Color.DKGRAY);
    unselectedPaint.setColor(Color.LTGRAY);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    ViewParent parent = getParent();
    while (viewPager == null && parent instanceof ViewGroup) {
      viewPager = findPager((ViewGroup) parent);
      parent = parent.getParent();
    }
    if (viewPager != null) {
      viewPager.addOnPageChangeListener(this);
      selection = viewPager.getCurrentItem();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (viewPager != null) {
      viewPager.removeOnPageChangeListener(this);
      viewPager = null;
    }
    super.onDetachedFromWindow();
  }

  @Nullable
  private static ViewPager findPager(ViewGroup group) {
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (child instanceof ViewPager) {
        return (ViewPager) child;
      }
      if (child instanceof ViewGroup) {
        ViewPager found = findPager((ViewGroup) child);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private int getCount() {
    if (viewPager == null || viewPager.getAdapter() == null) {
      return 0;
    }
    return viewPager.getAdapter().getCount();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int count = getCount();
    if (count == 0) {
      return;
    }
    float radius = Math.min(getHeight() / 2f, getWidth() / (count * 4f));
    float spacing = radius * 4f;
    float startX = (getWidth() - spacing * (count - 1)) / 2f;
    float y = getHeight() / 2f;
    for (int i = 0; i < count; i++) {
      canvas.drawCircle(startX + spacing * i, y, radius, i == selection ? selectedPaint : unselectedPaint);
    }
  }

  /**
   * Empty here, so the dots change only once a page is selected, whereas the library animates its
   * indicator from these scroll offsets.
   */
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    selection = position;
    invalidate();
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
