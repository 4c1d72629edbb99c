package com.bigkoo.snappingstepper;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int rounded_rectangle_left_normal = 2131231912;
        public static final int rounded_rectangle_left_pressed = 2131231913;
        public static final int rounded_rectangle_left_unclickable = 2131231914;
        public static final int rounded_rectangle_right_normal = 2131231915;
        public static final int rounded_rectangle_right_pressed = 2131231916;
        public static final int rounded_rectangle_right_unclickable = 2131231917;
        public static final int selecter_left = 2131231949;
        public static final int selecter_right = 2131231950;
    }

    public static final class id {
        private id() {
        }

        public static final int btn_add = 2131296508;
        public static final int btn_subtract = 2131296532;
        public static final int text_number = 2131298064;
    }

    public static final class layout {
        private layout() {
        }

        public static final int view_snappingstepper = 2131493592;
    }
}
