// Stand-in for SuperTagGroup's obfuscated tag style (not served): text, tag string, sizes and the colors of the normal, selected and disabled states.
package com.jacksen.taggroup;

public class b {
    String text;
    String tag;
    int padding;
    float borderWidth;
    float radius;
    int background, border, textColor;
    int selectedBackground, selectedBorder, selectedTextColor;
    int disabledBackground, disabledTextColor;

    /** Builder of a tag style. */
    public static class b_2 {
        private final b style = new b();

        /** Text. */
        public void F(String text) {
            style.text = text;
        }

        /** Horizontal padding in pixels. */
        public void A(int padding) {
            style.padding = padding;
        }

        /** Border width in pixels. */
        public void w(float width) {
            style.borderWidth = width;
        }

        /** Corner radius in pixels. */
        public void H(float radius) {
            style.radius = radius;
        }

        /** Tag string kept on the tag. */
        public void B(String tag) {
            style.tag = tag;
        }

        /** Normal background, border and text colors. */
        public void u(int color) {
            style.background = color;
        }

        public void v(int color) {
            style.border = color;
        }

        public void G(int color) {
            style.textColor = color;
        }

        /** Selected background, border and text colors. */
        public void x(int color) {
            style.selectedBackground = color;
        }

        public void y(int color) {
            style.selectedBorder = color;
        }

        public void z(int color) {
            style.selectedTextColor = color;
        }

        /** Disabled background and text colors. */
        public void D(int color) {
            style.disabledBackground = color;
        }

        public void E(int color) {
            style.disabledTextColor = color;
        }

        public b s() {
            return style;
        }
    }
}
