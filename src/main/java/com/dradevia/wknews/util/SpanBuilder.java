/*
 * Builds styled text for Android widgets as a chain of segments. of starts a Builder whose given
 * text is the first segment, and the style setters record pending styles. append flushes the
 * current segment and starts the next, and build flushes the last one and returns the accumulated
 * SpannableStringBuilder. Flushing happens in applySpans, which appends the text, spans each
 * pending style over exactly that segment and resets the styles it used. For example, of("Hi
 * ").bold().append("there").foregroundColor(c).build() gives "Hi there" with bold on 0–3 and color
 * c on 3–8.
 */
package com.dradevia.wknews.util;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.dradevia.wknews.MyApplication;

public class SpanBuilder {

  /**
   * The given text becomes the first pending segment of a fresh Builder.
   */
  public static Builder of(CharSequence text) {
    return new Builder(text);
  }


  // 构建SpannableStringBuilder的工具类
  public static class Builder {

    /**
     * ForegroundColorSpan，设置文字前景色(文字颜色)
     * BackgroundColorSpan，设置文字背景色
     * LeadingMarginSpan，设置文本缩进
     * QuoteSpan，设置引用样式
     * BulletSpan，项目符号
     * RelativeSizeSpan，相对大小（文本字体）
     * ScaleXSpan，基于文本X轴缩放
     * StrikethroughSpan，删除线（中划线）
     * UnderlineSpan，下划线
     * SuperscriptSpan，上标（字体上移）
     * SubscriptSpan，下标（字体下移）
     * StyleSpan，字体样式：粗体、斜体等
     * MaskFilterSpan，修饰效果，如模糊(BlurMaskFilter)
     * ClickableSpan，点击事件
     * URLSpan，文本超链接
     * ImageSpan，文本图片（Image来源：Bitmap、Drawable、Uri、资源id）
     * TypefaceSpan，字体
     * AlignmentSpan，文本对齐方式
     */

    private CharSequence  text;

    /**
     * Grows with each flush and holds every segment appended so far, together with its spans.
     */
    private SpannableStringBuilder result;

    private int spanFlags; // Span的标记

    /**
     * A color equal to this sentinel is treated as unset, so passing that exact value to
     * foregroundColor applies no color span.
     */
    private int noColor = 301989888;  // 未设置颜色时的标记值
    private int foregroundColorValue;
    private int backgroundColor;
    /**
     * Margin, bullet, image and blur options mark themselves set with boolean flags, colors use
     * the sentinel, and size and scale use -1.
     */
    private boolean          hasLeadingMargin;
    private int                       firstLineMargin;
    private int                       restLineMargin;
    private int                       quoteColor;
    private boolean                   hasBullet;
    private int                       bulletGap;
    private int                       bulletColor;
    private float                     relativeSize;
    private float                     scaleX;
    private boolean                   underline;
    private boolean                   superscript;
    private boolean                   subscript;
    private boolean                   bold;
    private boolean                   italic;
    private boolean                   boldItalic;
    private BlurMaskFilter.Blur       blurStyle;
    private float                     blurRadius;
    private boolean                   blur;
    private String                    typeface;
    private Layout.Alignment          alignment;
    private boolean                   hasBitmap;
    private Bitmap                    bitmap;
    private boolean                   hasDrawable;
    private Drawable                  drawable;
    private boolean                   hasUri;
    private Uri                       uri;
    private boolean                   hasResId;
    private int                       resId;
    private ClickableSpan clickableSpan;
    private String                    url;
    private boolean                   strikethrough;

    /**
     * Starts with exclusive-exclusive flags, every color unset and size and scale at -1. The
     * boolean flags start false and the object fields start null by Java defaults.
     */
    private Builder(CharSequence text) {
      this.text = text;
      spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
      foregroundColorValue = noColor;
      backgroundColor=noColor;

      quoteColor = noColor;
      relativeSize = -1;
      scaleX = -1;
      result = new SpannableStringBuilder();
    }

    /**
     *设置前景色，参数为color
     *
     */
    public Builder foregroundColor(int color) {
      // The color applies to the segment pending at the next append or build, not to text that has
      // already been appended.
      foregroundColorValue = color;
      return this;
    }

    /**
     * 粗体
     */
    public Builder bold() {
      bold = true;
      return this;
    }

    /**
     * 设置后续要追加的文本内容
     * @param text
     * @return
     */
    // 追加内容，设置后续需要添加样式的文字
    public Builder append(CharSequence text) {
      // Because this flushes first, styles set before the call go on the previous text and styles
      // set after it go on the new text.
      applySpans(); // 设置Span样式
      this.text = text;
      return this;
    }

    /**
     * 构建SpannableStringBuilder
     */
    public SpannableStringBuilder build() {
      // Each call flushes the current text again, so a second build appends the last segment a
      // second time.
      applySpans();
      return result;
    }

    /**
     * 设置文本样式:foregroundColor、bold等等
     */
    private void applySpans() {
      // start and end bracket only the text just appended, so earlier segments keep their own
      // spans. For example, with 3 characters already present and "there" appended, start is 3 and
      // end is 8.
      int start = result.length();
      result.append(text);
      int end = result.length();

      // With an empty segment, any set style here becomes a zero-length exclusive-exclusive span,
      // which SpannableStringBuilder.setSpan rejects with an exception.
      if (foregroundColorValue != noColor) {
        result.setSpan(new ForegroundColorSpan(foregroundColorValue), start, end, spanFlags);
        foregroundColorValue = noColor;
      }
      if (backgroundColor != noColor) {
        result.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);
        backgroundColor=noColor;
      }
      if (hasLeadingMargin) {
        result.setSpan(new LeadingMarginSpan.Standard(firstLineMargin, restLineMargin), start, end, spanFlags);
        hasLeadingMargin = false;
      }
      // Quote and bullet spans use flag 0 rather than spanFlags.
      if (quoteColor != noColor) {
        result.setSpan(new QuoteSpan(quoteColor), start, end,
            0);
        quoteColor = noColor;
      }
      if (hasBullet) {
        result.setSpan(new BulletSpan(bulletGap, bulletColor), start, end,
            0);
        hasBullet = false;
      }
      if (relativeSize != -1) {
        result.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);
        relativeSize = -1;
      }
      if (scaleX != -1) {
        result.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);
        scaleX = -1;
      }
      if (strikethrough) {
        result.setSpan(new StrikethroughSpan(), start, end, spanFlags);
        strikethrough = false;
      }
      if (underline) {
        result.setSpan(new UnderlineSpan(), start, end, spanFlags);
        underline = false;
      }

      if (superscript) {
        result.setSpan(new SuperscriptSpan(), start, end, spanFlags);
        superscript = false;
      }

      if (subscript) {
        result.setSpan(new SubscriptSpan(), start, end, spanFlags);
        subscript = false;
      }

      if (bold) {
        result.setSpan(new StyleSpan(Typeface.BOLD), start, end, spanFlags);
        bold = false;
      }
      if (italic) {
        result.setSpan(new StyleSpan(Typeface.ITALIC), start, end, spanFlags);
        italic = false;
      }
      if (boldItalic) {
        result.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, spanFlags);
        boldItalic = false;
      }
      if (typeface != null) {
        result.setSpan(new TypefaceSpan(typeface), start, end, spanFlags);
        typeface = null;
      }
      if (alignment != null) {
        result.setSpan(new AlignmentSpan.Standard(alignment), start, end, spanFlags);
        alignment = null;
      }
      // Only one image source is applied per segment, checked in the order bitmap, drawable, uri,
      // then resource id. Only the chosen source is reset, so if both bitmap and drawable were
      // set, the drawable stays pending and goes on the next segment.
      if (hasBitmap || hasDrawable || hasUri || hasResId) {
        if (hasBitmap) {
          // The image is drawn in place of the segment's characters, so the segment text serves as
          // a placeholder.
          result.setSpan(new ImageSpan(MyApplication.getInstance(), bitmap), start, end, spanFlags);
          bitmap = null;
          hasBitmap = false;
        }
        else if (hasDrawable) {
          result.setSpan(new ImageSpan(drawable), start, end, spanFlags);
          drawable = null;
          hasDrawable = false;
        }
        else if (hasUri) {
          result.setSpan(new ImageSpan(MyApplication.getInstance(), uri), start, end, spanFlags);
          uri = null;
          hasUri = false;
        }
        else {
          result.setSpan(new ImageSpan(MyApplication.getInstance(), resId), start, end, spanFlags);
          resId = 0;
          hasResId = false;
        }
      }
      // The caller's ClickableSpan instance itself is attached, and the field is then cleared so
      // it is not reused on the next segment.
      if (clickableSpan != null) {
        result.setSpan(clickableSpan, start, end, spanFlags);
        clickableSpan = null;
      }
      if (url != null) {
        result.setSpan(new URLSpan(url), start, end, spanFlags);
        url = null;
      }
      // The blur filter is built from the pending radius and style together.
      if (blur) {
        result.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)), start, end,
            spanFlags);
        blur = false;
      }
      // Resetting the flags here keeps any change to them from reaching later segments.
      spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;  // 设置默认值
    }

  }
}
