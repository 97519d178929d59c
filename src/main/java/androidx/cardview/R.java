package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    public static int cardBackgroundColor = 2130968695;

    public static int cardCornerRadius = 2130968696;

    public static int cardElevation = 2130968697;

    public static int cardMaxElevation = 2130968698;

    public static int cardPreventCornerOverlap = 2130968699;

    public static int cardUseCompatPadding = 2130968700;

    public static int cardViewStyle = 2130968701;

    public static int contentPadding = 2130968785;

    public static int contentPaddingBottom = 2130968786;

    public static int contentPaddingLeft = 2130968787;

    public static int contentPaddingRight = 2130968788;

    public static int contentPaddingTop = 2130968789;

    private attr() {}
  }

  public static final class color {
    public static int cardview_dark_background = 2131099692;

    public static int cardview_light_background = 2131099693;

    public static int cardview_shadow_end_color = 2131099694;

    public static int cardview_shadow_start_color = 2131099695;

    private color() {}
  }

  public static final class dimen {
    public static int cardview_compat_inset_shadow = 2131165264;

    public static int cardview_default_elevation = 2131165265;

    public static int cardview_default_radius = 2131165266;

    private dimen() {}
  }

  public static final class style {
    public static int Base_CardView = 2131755022;

    public static int CardView = 2131755212;

    public static int CardView_Dark = 2131755213;

    public static int CardView_Light = 2131755214;

    private style() {}
  }

  public static final class styleable {
    public static int CardView_android_minHeight = 1;

    public static int CardView_android_minWidth = 0;

    public static int CardView_cardBackgroundColor = 2;

    public static int CardView_cardCornerRadius = 3;

    public static int CardView_cardElevation = 4;

    public static int CardView_cardMaxElevation = 5;

    public static int CardView_cardPreventCornerOverlap = 6;

    public static int CardView_cardUseCompatPadding = 7;

    public static int CardView_contentPadding = 8;

    public static int CardView_contentPaddingBottom = 9;

    public static int CardView_contentPaddingLeft = 10;

    public static int CardView_contentPaddingRight = 11;

    public static int CardView_contentPaddingTop = 12;

    public static int[] CardView = new int[] {
      16843071,
      16843072,
      2130968695,
      2130968696,
      2130968697,
      2130968698,
      2130968699,
      2130968700,
      2130968785,
      2130968786,
      2130968787,
      2130968788,
      2130968789
    };

    private styleable() {}
  }
}
