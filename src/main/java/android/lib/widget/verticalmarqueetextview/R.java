package android.lib.widget.verticalmarqueetextview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int autoStartMarquee = 0x7f040041;
    public static final int marqueeSpeed = 0x7f0401ec;
    public static final int text = 0x7f0402e1;
    public static final int textAppearance = 0x7f0402e3;
    public static final int textColor_ = 0x7f0402fc;
    public static final int textSize_ = 0x7f040301;
    public static final int textStyle = 0x7f040303;
    public static final int typeface = 0x7f040330;

    private attr() {}
  }

  public static final class id {
    public static final int bold = 0x7f0900c0;
    public static final int italic = 0x7f090351;
    public static final int monospace = 0x7f09042e;
    public static final int normal = 0x7f09046d;
    public static final int sans = 0x7f0905bb;
    public static final int serif = 0x7f09061d;

    private id() {}
  }

  public static final class styleable {
    public static final int[] VerticalMarqueeTextView = {
        0x7f040041, 0x7f0401ec, 0x7f0402e1, 0x7f0402e3, 0x7f0402fc, 0x7f040301, 0x7f040303, 0x7f040330
    };
    public static final int VerticalMarqueeTextView_autoStartMarquee = 0;
    public static final int VerticalMarqueeTextView_marqueeSpeed = 1;
    public static final int VerticalMarqueeTextView_text = 2;
    public static final int VerticalMarqueeTextView_textAppearance = 3;
    public static final int VerticalMarqueeTextView_textColor_ = 4;
    public static final int VerticalMarqueeTextView_textSize_ = 5;
    public static final int VerticalMarqueeTextView_textStyle = 6;
    public static final int VerticalMarqueeTextView_typeface = 7;

    private styleable() {}
  }
}
