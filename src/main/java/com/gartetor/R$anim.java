/*
 * Maps each animation name to a fixed int identifier. All 61 constants share the upper half 0x7f04
 * and differ only in the low 16 bits, which run from 0x0000 to 0x003e in declaration order. The
 * class holds no state and has no methods, so callers only read these values. Each is a static
 * final int set from a literal, so Java copies the number into every class that reads it. Changing
 * a value here has no effect on those classes until they are recompiled.
 */
package com.gartetor;

/**
 * The class is final, so it cannot be subclassed. No constructor is declared, so Java supplies a
 * public no-argument one, but nothing here needs an instance.
 */
public final class R$anim {

        
        public static final int alpha_fade_in=0x7f040000;
        
        public static final int alpha_fade_out=0x7f040001;
        
        public static final int alpha_in=0x7f040002;
        
        public static final int alpha_out=0x7f040003;
        
        public static final int disappear=0x7f040004;
        
        public static final int drag_scale=0x7f040005;
        
        public static final int fadein=0x7f040006;
        
        public static final int get_in_top=0x7f040007;
        
        public static final int get_out_top=0x7f040008;
        
        public static final int griditem_longclick_disappear=0x7f040009;
        
        public static final int grow_from_bottom=0x7f04000a;
        
        public static final int grow_from_bottomleft_to_topright=0x7f04000b;
        
        public static final int grow_from_bottomright_to_topleft=0x7f04000c;
        
        public static final int grow_from_top=0x7f04000d;
        
        public static final int grow_from_top_anim=0x7f04000e;
        
        public static final int grow_from_topleft_to_bottomright=0x7f04000f;
        
        public static final int grow_from_topright_to_bottomleft=0x7f040010;
        
        public static final int hold=0x7f040011;
        
        public static final int layout_grid_fade=0x7f040012;
        
        public static final int pump_bottom=0x7f040013;
        
        public static final int pump_top=0x7f040014;
        
        public static final int push_left_in=0x7f040015;
        
        public static final int push_left_out=0x7f040016;
        
        public static final int push_right_in=0x7f040017;
        
        public static final int push_right_out=0x7f040018;
        
        public static final int push_top_out=0x7f040019;
        
        public static final int readviewfadeout=0x7f04001a;
        
        /**
         * reaeviewfadein is one above readviewfadeout (0x7f04001b against 0x7f04001a). Code using
         * it must spell the name exactly as it is declared here.
         */
        public static final int reaeviewfadein=0x7f04001b;
        
        public static final int recent_finish=0x7f04001c;
        
        public static final int rotate=0x7f04001d;
        
        public static final int scale_centern=0x7f04001e;
        
        public static final int scale_in_left=0x7f04001f;
        
        public static final int scale_out_left=0x7f040020;
        
        public static final int shrink_from_bottom=0x7f040021;
        
        public static final int shrink_from_bottomleft_to_topright=0x7f040022;
        
        public static final int shrink_from_bottomright_to_topleft=0x7f040023;
        
        public static final int shrink_from_top=0x7f040024;
        
        public static final int shrink_from_topleft_to_bottomright=0x7f040025;
        
        public static final int shrink_from_topright_to_bottomleft=0x7f040026;
        
        public static final int slide_alpha_in_bottom=0x7f040027;
        
        public static final int slide_alpha_in_left=0x7f040028;
        
        public static final int slide_alpha_in_right=0x7f040029;
        
        public static final int slide_alpha_in_top=0x7f04002a;
        
        public static final int slide_alpha_out_bottom=0x7f04002b;
        
        public static final int slide_alpha_out_left=0x7f04002c;
        
        public static final int slide_alpha_out_right=0x7f04002d;
        
        public static final int slide_alpha_out_top=0x7f04002e;
        
        /**
         * slide_in_bottom is 0x7f04002f while the next constant, slide_in_left, is 0x7f040031, so
         * the IDs are not one apart all the way through. Look an ID up by its name, never by
         * adding an offset to a neighbour.
         */
        public static final int slide_in_bottom=0x7f04002f;
        
        public static final int slide_in_left=0x7f040031;
        
        public static final int slide_in_right=0x7f040032;
        
        public static final int slide_in_top=0x7f040033;
        
        public static final int slide_out_bottom=0x7f040034;
        
        /**
         * The step of two appears again here: slide_out_bottom is 0x7f040034 and slide_out_left is
         * 0x7f040036.
         */
        public static final int slide_out_left=0x7f040036;
        
        public static final int slide_out_right=0x7f040037;
        
        public static final int slide_out_top=0x7f040038;
        
        public static final int toolbar_slide_in_bottom=0x7f040039;
        
        public static final int toolbar_slide_out_bottom=0x7f04003a;
        
        public static final int translate_btn_end=0x7f04003b;
        
        public static final int translate_btn_speak=0x7f04003c;
        
        public static final int zoom_enter=0x7f04003d;
        
        /**
         * zoom_exit holds the highest value, 0x7f04003e. No two constants in the class share a
         * value, so all of them can stand together as case labels in one switch.
         */
        public static final int zoom_exit=0x7f04003e;
    }
