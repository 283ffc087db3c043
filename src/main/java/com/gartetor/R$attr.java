/*
 * Assigns each attribute name a fixed int ID in the 0x7f01 block. Every constant is unique, but
 * they are not declared in numeric order. Nothing here is computed or mutable. The values are
 * compile-time constants, so code that reads them keeps its own copy until it is rebuilt. Names
 * are case-sensitive Java identifiers, so animation_Duration and animationDuration are two
 * separate constants with different IDs.
 */
package com.gartetor;

public final class R$attr {

        /**
         * verticalSpacing comes first and is 0x7f010030, yet the next field jumps to 0x7f010033
         * and frame below takes 0x7f010032. The order of declaration says nothing about the order
         * of values.
         */
        public static final int verticalSpacing=0x7f010030;

        public static final int widthPercentToParent=0x7f010033;

        public static final int heightPercentToParent=0x7f010034;

        public static final int frame=0x7f010032;

        /**
         * animation_Duration is 0x7f010035, distinct from animationDuration (0x7f010028) further
         * down. Picking the wrong one reads a different attribute.
         */
        public static final int animation_Duration=0x7f010035;

        public static final int position=0x7f010036;

        public static final int content=0x7f010038;

        public static final int handle=0x7f010037;

        public static final int linearFlying=0x7f010039;

        public static final int weight=0x7f01003a;

        public static final int openedHandle=0x7f01003b;

        public static final int closedHandle=0x7f01003c;

        public static final int progressbarBorderWidth=0x7f01003d;

        public static final int progressbarBackgroundColor=0x7f01003e;

        public static final int progressbarProgressColor=0x7f01003f;

        public static final int headerBackgrounds=0x7f010041;

        public static final int headerTextColor=0x7f010042;

        public static final int modes=0x7f010043;

        public static final int overlappedWidth=0x7f010044;

        public static final int moveDistance=0x7f010045;

        public static final int inflateLayoutResource=0x7f010047;

        public static final int showItemNum=0x7f010048;

        public static final int bgColor=0x7f010049;

        public static final int touchColor=0x7f01004a;

        public static final int scrollbarColor=0x7f01004b;

        public static final int row=0x7f01004c;

        public static final int column=0x7f01004d;

        /**
         * At originZ the values drop back to 0x7f010027 after column ended at 0x7f01004d, so
         * sorting by name or by position does not give sorted IDs.
         */
        public static final int originZ=0x7f010027;

        public static final int dynamic=0x7f010025;

        public static final int zOrderOnTop=0x7f010026;

        public static final int zdeep=0x7f010029;

        public static final int animationDuration=0x7f010028;

        public static final int adapterViewBackground=0x7f010040;

        /**
         * horizontalSpacing (0x7f010007) and verticalSpacing (0x7f010030) are not adjacent values,
         * despite their paired names.
         */
        public static final int horizontalSpacing=0x7f010007;

        public static final int translateAnimationInterpolator=0x7f010008;

        public static final int columnWidth=0x7f010006;

        public static final int numColumns=0x7f010009;

        public static final int shortAxisCells=0x7f01000a;

        public static final int longAxisCells=0x7f01000b;

        /**
         * cellY is declared before cellX yet has the larger value, 0x7f01000d against 0x7f01000c.
         */
        public static final int cellY=0x7f01000d;

        public static final int cellX=0x7f01000c;

        public static final int portraitCellX=0x7f010010;

        public static final int portraitCellY=0x7f010011;

        public static final int portraitCellHSpan=0x7f010012;

        public static final int portraitCellVSpan=0x7f010013;

        public static final int landscapeCellX=0x7f010014;

        public static final int landscapeCellY=0x7f010015;

        public static final int landscapeCellHSpan=0x7f010016;

        public static final int landscapeCellVSpan=0x7f010017;

        public static final int cellHSpan=0x7f01000e;

        public static final int cellVSpan=0x7f01000f;

        public static final int border_width=0x7f010018;

        public static final int border_color=0x7f010019;

        public static final int is_circle=0x7f01001a;

        public static final int x_radius=0x7f01001b;

        public static final int y_radius=0x7f01001c;

        public static final int editModeDrawable=0x7f01001d;

        public static final int fadeColor=0x7f01001e;

        /**
         * textOn and textOff start a later run, 0x7f0100be to 0x7f0100db. thumb (0x7f0100be) is
         * the lowest value of that run even though it is declared third.
         */
        public static final int textOn=0x7f0100c0;

        public static final int textOff=0x7f0100c1;

        public static final int thumb=0x7f0100be;

        public static final int track=0x7f0100bf;

        public static final int switchTextAppearance=0x7f0100c7;

        public static final int switchMinWidth=0x7f0100c8;

        public static final int switchPadding=0x7f0100c9;

        public static final int thumbTextPadding=0x7f0100c2;

        public static final int thumbTextPaddingTop=0x7f0100c3;

        public static final int thumbTextPaddingBottom=0x7f0100c4;

        public static final int thumbTextPaddingLeft=0x7f0100c5;

        public static final int thumbTextPaddingRight=0x7f0100c6;

        public static final int switchStyle=0x7f0100ca;

        public static final int textAllCaps=0x7f0100d9;

        public static final int color=0x7f0100da;

        public static final int itemId=0x7f0100cb;

        public static final int icon=0x7f0100cc;

        public static final int label=0x7f0100cd;

        public static final int selected=0x7f0100ce;

        public static final int tabLayout=0x7f0100cf;

        /**
         * normalTextColor (0x7f0100d1) is one above selectedTextColor (0x7f0100d0), although it is
         * declared first.
         */
        public static final int normalTextColor=0x7f0100d1;

        public static final int selectedTextColor=0x7f0100d0;

        public static final int textColorFZ=0x7f0100d2;

        public static final int textSizeFZ=0x7f0100d3;

        public static final int textStyle=0x7f0100d4;

        public static final int typeface=0x7f0100d5;

        public static final int textColorHighlight=0x7f0100d6;

        public static final int textColorHint=0x7f0100d7;

        public static final int textColorLink=0x7f0100d8;

        public static final int text=0x7f0100db;

        public static final int animZ=0x7f0100ae;

        /**
         * animAngle is the last field, at 0x7f0100af. Every value in the class differs from every
         * other, so they can share one switch without duplicate case labels.
         */
        public static final int animAngle=0x7f0100af;
    }
