/*
 * Central lookup of sizes, strings, drawable ids and colours for the popup views, read mostly from
 * the given context's Android resources. Dimensions are returned either as raw floats from
 * getDimension or truncated to whole pixels through getDimensionPixels. Popup width and height
 * depend on whether PopupUtils judges the screen small. The tab background and outline colour
 * depend on the UI type that the context reports when it is a PopupHost.
 */
package tfm.spopup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.util.PopupUtils;

import tfm.popup.PopupHost;

/**
 * SPopup specific resources.
 *
 */
public class SPopupResources
{
  /**
   * Returns {longer side, shorter side} in pixels whatever the orientation, e.g. metrics of 720 by
   * 1280 give {1280, 720}; returns null when the context is not an Activity.
   */
  public static float[] getScreenSize(Context context)
  {
    float[] screenSize = null;
    if(context instanceof Activity)
    {
      Activity activity = (Activity)context;
      Display display = activity.getWindowManager().getDefaultDisplay();
      DisplayMetrics metrics = new DisplayMetrics();
      display.getMetrics(metrics);
      
      float width = (metrics.heightPixels > metrics.widthPixels) ? 
          metrics.heightPixels : metrics.widthPixels;
      float height = (metrics.heightPixels < metrics.widthPixels) ? 
          metrics.heightPixels : metrics.widthPixels;

      screenSize = new float[]{width, height};
    }
    
    return screenSize;
  } 
  
  /**
   * On a small screen the popup spans the short side, otherwise it is a fixed 462 dp. The
   * small-screen case needs an Activity context, since screenSize is read by index.
   */
  public static float getPopupWidth(Context context)
  {
    float[] screenSize = getScreenSize(context);
    return PopupUtils.isSmallScreen(context) ? screenSize[1] : PopupUtils.dipToPixels(context, 462f);
  }
  
  /**
   * Small-screen height is the short side minus one small padding and two popup paddings, e.g. at
   * density 1 this is 720 - 25 - 80 = 615; otherwise it is a fixed 460 dp.
   */
  public static float getPopupHeight(Context context)
  {
    float[] screenSize = getScreenSize(context);
    return PopupUtils.isSmallScreen(context) ?
        screenSize[1] - getSmallPadding(context) - getPopupPadding(context) * 2 :
        PopupUtils.dipToPixels(context, 460f);
  }
  
  public static float getSmallPadding(Context context)
  {
    return PopupUtils.dipToPixels(context, 25f);
  } 
  
  /**
   * Unlike the getters that use getDimensionPixels, this one and the other direct getDimension
   * calls keep the fractional pixel value.
   */
  public static float getColorItemWidth(Context context)
  {
    return context.getResources().getDimension(R.dimen.colorchooser_color_item_width);
  } 
  
  public static float getColorItemHeight(Context context)
  {
    return context.getResources().getDimension(R.dimen.colorchooser_color_item_height);
  }
  
  public static float getRecentColorItemWidth(Context context)
  {
    float value = 
            context.getResources().getDimension(R.dimen.colorchooser_recent_color_item_width);
    return value;
  }
  
  public static float getRecentColorItemHeight(Context context)
  {
    float value = 
            context.getResources().getDimension(R.dimen.colorchooser_recent_color_item_height);
    return value;
  }
  
  /**
   * Gaps go through getDimensionPixels, so they are truncated to whole pixels, e.g. 7.5 px becomes
   * 7.
   */
  public static int getRecentColorItemGap(Context context)
  {    
    return getDimensionPixels(context, R.dimen.colorchooser_recent_color_item_gap);
  }
  
  public static int getRecentColorItemGapVertical(Context context)
  {    
    return getDimensionPixels(context, R.dimen.colorchooser_recent_color_item_gap_vertical);
  }
  
  /**
   * Declared as float, but the value is already truncated to an int before it is widened.
   */
  public static float getRecentColorItemGapHorizontal(Context context)
  {
    return getDimensionPixels(context, R.dimen.colorchooser_recent_color_item_gap_horizontal);
  }
  
  public static float getColorItemBorder(Context context)
  {
    float value = getDimensionPixels(context, R.dimen.colorchooser_color_item_border);
    
    return value;
  }
  
  public static float getToolbarGapHorizontal(Context context)
  {
    float value = 
    getDimensionPixels(context, R.dimen.colorchooser_toolbar_gap_horizontal);
    return value;
  }

  /**
   * A fixed 40 dp converted to pixels by PopupUtils; it is subtracted twice in the small-screen
   * popup height.
   */
  public static int getPopupPadding(Context context)
  {
    return PopupUtils.dipToPixels(context, 40);
  }
  
  public static float getColorPaletteWidth(Context context)
  {
    float value = 
        context.getResources().getDimension(R.dimen.colorchooser_color_palette_width);
    return value;
  }
  
  public static float getColorPaletteHeight(Context context)
  {
    return context.getResources().getDimension(R.dimen.colorchooser_color_palette_height);
  }
  
  public static float getColorPreviewWidth(Context context)
  {
    return context.getResources().getDimension(R.dimen.colorchooser_color_preview_width);
  }
  
  public static float getColorPreviewHeight(Context context)
  {
    return context.getResources().getDimension(R.dimen.colorchooser_color_preview_height);
  }

  public static float getRecentColorIconSize(Context context)
  {
    float value = 
    context.getResources().getDimension(R.dimen.colorchooser_recent_color_icon_size);
    return value;    
  }
  
  public static float getIndicatorPadding(Context context)
  {
    return getDimensionPixels(context, R.dimen.spopup_indicator_padding);
  }
  
  /**
   * Casting the float from getDimension to int drops the fraction toward zero instead of rounding.
   * Many getters here widen this int back to float, so their results are always whole numbers.
   */
  private static int getDimensionPixels(Context context, int resourceId)
  {
    final Resources resources = context.getResources();
    return (int)resources.getDimension(resourceId);
  } 
  
  public static int getColorContainerGap(Context context)
  {
    return getDimensionPixels(context, R.dimen.colorchooser_color_container_gap);
  }
  
  public static String getAutoString(Context context)
  {
    return context.getResources().getString(R.string.auto);
  }
  
  public static int getSeekbarIconSize(Context context)
  {
    return getDimensionPixels(context, R.dimen.colorchooser_seekbar_icon_size);
  }
  
  public static int getSeekbarWidth(Context context)
  {
    // Applies the same truncation as getDimensionPixels, written inline.
    return (int)context.getResources().getDimension(R.dimen.colorchooser_seekbar_width);
  }
  
  public static float getControlHeightGap(Context context)
  {
    return getDimensionPixels(context, R.dimen.colorchooser_control_height_gap);
  }
  
  public static int getSlidebarItemGap(Context context)
  {
    return getDimensionPixels(context, R.dimen.colorchooser_slidebar_item_gap);
  }
  
  /**
   * Index 0 is Color.TRANSPARENT, followed by six groups of five opaque colours, 31 entries in
   * all; any code indexing it must account for the leading transparent slot.
   */
  public static final int[] colorPalette = new int[]
  {
    Color.TRANSPARENT,

    //1
    Color.rgb(0xFF, 0xFF, 0xFF), Color.rgb(0x31, 0x5F, 0x97), 
    Color.rgb(0xC7, 0x52, 0x52), Color.rgb(0xE9, 0xAE, 0x2B), 
    Color.rgb(0x69, 0x9B, 0x37), 
    
    //2
    Color.rgb(0xE5, 0xE5, 0xE5), Color.rgb(0xCC, 0xCC, 0xCC), 
    Color.rgb(0x99, 0x99, 0x99), Color.rgb(0x66, 0x66, 0x66), 
    Color.rgb(0x00, 0x00, 0x00), 
    
    //3
    Color.rgb(0xE5, 0xEE, 0xF8), Color.rgb(0xA0, 0xBC, 0xE0), 
    Color.rgb(0x43, 0x7B, 0xC1), Color.rgb(0x22, 0x42, 0x69), 
    Color.rgb(0x0E, 0x1C, 0x2C), 
    
    //4
    Color.rgb(0xF9, 0xEC, 0xEC), Color.rgb(0xE8, 0xB8, 0xB8), 
    Color.rgb(0xD2, 0x72, 0x72), Color.rgb(0x94, 0x30, 0x30), 
    Color.rgb(0x3E, 0x14, 0x14), 
    
    //5
    Color.rgb(0xFD, 0xF7, 0xE8), Color.rgb(0xF6, 0xDE, 0xA9), 
    Color.rgb(0xED, 0xBE, 0x54), Color.rgb(0xAF, 0x7E, 0x12), 
    Color.rgb(0x4B, 0x36, 0x07), 

    //6
    Color.rgb(0xEF, 0xF7, 0xE7), Color.rgb(0xC3, 0xE0, 0xA4), 
    Color.rgb(0x87, 0xC0, 0x4C), Color.rgb(0x49, 0x6C, 0x26), 
    Color.rgb(0x1F, 0x2E, 0x10), 

  };
  
  /**
   * Strings come from the context's resources, so they follow the locale of that context.
   */
  public static String getNoneString(Context context)
  {
    return context.getResources().getString(R.string.none);
  }
  
  public static String getOkString(Context context)
  {
    return context.getResources().getString(R.string.ok);
  }
  
  /**
   * Returns a drawable resource id rather than a loaded drawable; the caller has to resolve it.
   */
  public static int getPaletteImage()
  {
    return R.drawable.hs_palette;
  }
  
  /**
   * Each call allocates a new two-element array, so a caller may change it without affecting other
   * callers.
   */
  public static int[] getIndicatorIcons()
  {
    return new int[]{R.drawable.indicator1, R.drawable.indicator2};
  }
  
  public static int getSliderButton()
  {
    return R.drawable.spopup_btn_slider;
  }
  
  public static int[] getBrightnessIcons()
  {
    return new int[]{R.drawable.spopup_ic_brightness0, R.drawable.spopup_ic_brightness100};
  }

  public static int[] getOpacityIcons()
  {
    return new int[]{R.drawable.spopup_ic_opacity0, R.drawable.spopup_ic_opacity100};
  }
  
  public static int getSeekbarProgressColor()
  {
    return R.drawable.seekbar_progress_color;
  }
  
  /**
   * Outline, padding, arc and font sizes below are all truncated to whole pixels and then returned
   * as float.
   */
  public static float getOutlineWidth(Context context)
  {
    return getDimensionPixels(context, R.dimen.spopup_outline_width);
  }
  
  public static float getOutlineCorner(Context context)
  {
    return getDimensionPixels(context, R.dimen.spopup_outline_corner);
  }
  
  public static float getColorPreviewOutlineCorner(Context context)
  {
    float value = 
    context.getResources().getDimension(R.dimen.colorchooser_color_preview_outline_corner);
    return value;
  }
  
  public static float getColorViewPadding(Context context)
  {
    return getDimensionPixels(context, R.dimen.spopup_color_view_padding);
  }
  
  public static float getContentViewItemPadding(Context context)
  {
    return getDimensionPixels(context, R.dimen.spopup_content_view_item_padding);
  }
  
  public static float getColorViewArc(Context context)
  {
    return getDimensionPixels(context, R.dimen.spopup_color_view_arc);
  }
  
  public static float getButtonFontSize(Context context)
  {
    return getDimensionPixels(context, R.dimen.colorchooser_button_font_size);
  }
  
  public static int getButtonHeight(Context context)
  {
    return getDimensionPixels(context, R.dimen.colorchooser_button_height);
  }
  
  public static int getButtonWidth(Context context)
  {
    return getDimensionPixels(context, R.dimen.colorchooser_button_width);
  }
  
  public static int getButtonGap(Context context)
  {
    return getDimensionPixels(context, R.dimen.colorchooser_button_gap);
  }
  
  public static float[] getContentViewPaddings(Context context)
  {
    // Order is left, top, right, bottom, each truncated to whole pixels.
    return new float[]{getDimensionPixels(context, R.dimen.spopup_content_view_left_padding),
        getDimensionPixels(context, R.dimen.spopup_content_view_top_padding),
        getDimensionPixels(context, R.dimen.spopup_content_view_right_padding),
        getDimensionPixels(context, R.dimen.spopup_content_view_bottom_padding)}; 
    
  }
  
  public static float getActionbarHeight(Context context)
  {
    return getDimensionPixels(context, R.dimen.spopup_actionbar_height);
  }
  
  public static float getTabButtonHeight(Context context)
  {
    return getDimensionPixels(context, R.dimen.spopup_tab_button_height);
  }
  
  public static float getTabNameContainerHeight(Context context)
  {
    return getDimensionPixels(context, R.dimen.spopup_tab_name_container_height);
  }
  
  public static int getTabViewButtonPadding(Context context)
  {
    return getDimensionPixels(context, R.dimen.spopup_tab_view_button_padding);
  }
  
  public static float getTabViewTopPadding(Context context)
  {
    return getDimensionPixels(context, R.dimen.spopup_tab_view_top_padding);
  }
  
  public static float getTabViewTopPaddingNoTab(Context context)
  {
    return getDimensionPixels(context, R.dimen.spopup_tab_view_top_padding_notab);
  }
  
  public static float getTabNameContainerMinHeight(Context context)
  {
    return getDimensionPixels(context, R.dimen.spopup_tab_name_container_minimum_height);
  }
  
  /**
   * A constant 12; no resource or context is consulted.
   */
  public static int getTabCount()
  {
    return 12;
  }
  
  /**
   * Starts from the default tab drawable and replaces it only when the UI type equals one of the
   * two values checked below; any other type keeps the default.
   */
  public static int getTabBackground(Context context)
  {
    int value = R.drawable.spopup_tab_bg;
    final int uiType = getUiType(context);
    if(uiType == 0x22222) // calc host
    {
      value = R.drawable.spopup_tab_bg_calc;
    }
    else if(uiType == 0x33333) // show host
    {
      value = R.drawable.spopup_tab_bg_show;
    }

    return value;
  }
  
  /**
   * Uses the same UI type branching as getTabBackground, picking one of three colour resources
   * through Resources.getColor.
   */
  public static int getOutlineEnableColor(Context context)
  {
    int value;
    final int uiType = getUiType(context);
    if(uiType == 0x22222) // calc host
    {
      value = context.getResources().getColor(R.color.s_outline_enable_calc);
    }
    else if(uiType == 0x33333) // show host
    {
      value = context.getResources().getColor(R.color.s_outline_enable_show);
    }
    else
    {
      value = context.getResources().getColor(R.color.s_outline_enable);
    }
    
    return value;
  }
  
  // hosts that do not report a UI type are treated as 0x11111
  private static int getUiType(Context context)
  {
    // The instanceof check is on the context object itself, so a context that does not implement
    // PopupHost gets the default even if it wraps one that does.
    return context instanceof PopupHost ? ((PopupHost)context).getSPopupUIType() : 0x11111;
  }
  
  public static int getRecentColorIcon()
  {
    return R.drawable.spopup_ic_recentcolor;
  }
  
  /**
   * Maps null to 0 and otherwise unboxes, e.g. valueOrZero(null) is 0 and valueOrZero(5) is 5.
   */
  public static int valueOrZero(Integer value)
  {
    return value == null ? 0 : value.intValue();
  }
  
  /**
   * The unset id and the none id are both -1, so a caller cannot tell them apart by value.
   */
  public static int getUnsetId()
  {
    return -1;
  }
  
  public static int getNoneId()
  {
    return -1;    
  }
  
  public static int getUnsetValue(Context context)
  {
    // The value returned is -1 for any context.
    getUiType(context);
    return -1;
  }
  
}
