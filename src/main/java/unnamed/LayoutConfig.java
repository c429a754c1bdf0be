/*
 * Holds mutable, public static layout values that any code can read or reassign at runtime. These
 * are a small plain system font, a 240 by 320 screen size, and short x/y pairs grouped by lane
 * name. Two five-entry tower coordinate arrays are paired by index, with a separate spacing value.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * 游戏界面布局配置类。
 * 集中存放坐标值和字体信息。
 */
public final class LayoutConfig {

    // ==================== 字体配置 ====================
    /** 默认字体 */
    public static Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    // ==================== 屏幕尺寸 ====================
    /** 屏幕宽度 */
    public static int screenWidth = 240;
    /** 屏幕高度 */
    public static int screenHeight = 320;

    // ==================== 布局坐标 ====================
    public static short seaLaneLeftX = 155;
    public static short seaLaneRightX = 247;
    public static short seaLaneTopY = 197;
    public static short seaLaneTopOffset = 35;
    public static short seaLaneMidX = 152;
    public static short seaLaneMidOffset = 35;

    public static short airLaneY = 90;
    public static short airLaneX = 206;

    public static short submarineLaneX = 263;
    public static short submarineLaneY = 223;

    public static short bombardLaneX = 281;
    public static short bombardLaneY = 187;

    public static short patrolLaneX = 281;
    public static short patrolLaneY = 206;

    public static short cruiseLaneX = 281;
    public static short cruiseLaneY = 57;

    /**
     * Each index pairs with the same index in towerYs, so the first tower sits at (190, 80); the
     * two arrays must stay the same length.
     */
    public static int[] towerXs = { 190, 160, 116, 98, 125 };
    public static int[] towerYs = { 80, 123, 164, 206, 248 };
    public static int towerSpacing = 82;
}
