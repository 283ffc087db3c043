/*
 * Maps each attribute name to a fixed int id written in decimal, with no methods or state.
 */
package com.gartetor.core;

/**
 * As with the other id holders, each field is a compile-time constant inlined into its readers, so
 * a changed value takes effect only where callers are recompiled.
 */
public final class R$attr {

	/**
	 * Written in hex these are 0x7f01xxxx: 2130772032 is 0x7f010040, and every value here lies
	 * between 0x7f010000 (2130771968) and 0x7f01ffff, so only the low 16 bits differ.
	 */
	public static final int adapterViewBackground = 2130772032;
	/**
	 * Fields are listed by name, not by value, so ids need not rise down the list: animAngle is
	 * 2130772143 (0x7f0100af) while animZ just below it is 2130772142 (0x7f0100ae).
	 */
	public static final int animAngle = 2130772143;
	public static final int animZ = 2130772142;
	public static final int animationDuration = 2130772008;
	public static final int border_color = 2130771993;
	public static final int border_width = 2130771992;
	/**
	 * The four cell ids are consecutive, from cellX at 0x7f01000c through cellVSpan at 0x7f01000f,
	 * and the portrait and landscape groups below follow the same X, Y, HSpan, VSpan order.
	 */
	public static final int cellHSpan = 2130771982;
	public static final int cellVSpan = 2130771983;
	public static final int cellX = 2130771980;
	public static final int cellY = 2130771981;
	public static final int columnWidth = 2130771974;
	public static final int dynamic = 2130772005;
	public static final int editModeDrawable = 2130771997;
	public static final int fadeColor = 2130771998;
	public static final int frame = 2130772018;
	public static final int headerBackgrounds = 2130772033;
	public static final int headerTextColor = 2130772034;
	public static final int heightPercentToParent = 2130772020;
	public static final int horizontalSpacing = 2130771975;
	public static final int icon = 2130772172;
	public static final int is_circle = 2130771994;
	public static final int itemId = 2130772171;
	public static final int landscapeCellHSpan = 2130771990;
	public static final int landscapeCellVSpan = 2130771991;
	public static final int landscapeCellX = 2130771988;
	public static final int landscapeCellY = 2130771989;
	public static final int label = 2130772173;
	public static final int longAxisCells = 2130771979;
	public static final int modes = 2130772035;
	public static final int normalTextColor = 2130772177;
	public static final int numColumns = 2130771977;
	public static final int originZ = 2130772007;
	public static final int portraitCellHSpan = 2130771986;
	public static final int portraitCellVSpan = 2130771987;
	public static final int portraitCellX = 2130771984;
	public static final int portraitCellY = 2130771985;
	public static final int progressbarBackgroundColor = 2130772030;
	public static final int progressbarBorderWidth = 2130772029;
	public static final int progressbarProgressColor = 2130772031;
	public static final int selected = 2130772174;
	public static final int selectedTextColor = 2130772176;
	public static final int shortAxisCells = 2130771978;

	public static final int switchMinWidth = 2130772168;
	public static final int switchPadding = 2130772169;
	public static final int switchStyle = 2130772170;

	public static final int switchTextAppearance = 2130772167;

	public static final int tabLayout = 2130772175;

	/**
	 * textOn is 0x7f0100c0 and textOff is 0x7f0100c1, so here the order of declaration matches the
	 * order of the values even though the names are not alphabetical.
	 */
	public static final int textOn = 2130772160;

	public static final int textOff = 2130772161;
	public static final int thumb = 2130772158;
	public static final int thumbTextPadding = 2130772162;
	public static final int thumbTextPaddingBottom = 2130772164;
	public static final int thumbTextPaddingLeft = 2130772165;

	public static final int thumbTextPaddingRight = 2130772166;
	public static final int thumbTextPaddingTop = 2130772163;
	public static final int track = 2130772159;
	public static final int translateAnimationInterpolator = 2130771976;
	
	/**
	 * The block from textColorFZ through textAllCaps holds eight consecutive ids, 2130772178 to
	 * 2130772185 (0x7f0100d2 to 0x7f0100d9).
	 */
	public static final int textColorFZ = 2130772178;
	public static final int textSizeFZ = 2130772179;
	public static final int textStyle = 2130772180;
	public static final int typeface = 2130772181;
	public static final int textColorHighlight = 2130772182;
	public static final int textColorHint = 2130772183;
	public static final int textColorLink = 2130772184;
	public static final int textAllCaps = 2130772185;

	public static final int verticalSpacing = 2130772016;
	public static final int widthPercentToParent = 2130772019;
	public static final int x_radius = 2130771995;
	public static final int y_radius = 2130771996;
	public static final int zOrderOnTop = 2130772006;
	public static final int zdeep = 2130772009;
	
};
