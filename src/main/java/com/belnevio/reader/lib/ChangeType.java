/*
 * Names the six kinds of change a reader may report.
 */
package com.belnevio.reader.lib;

public enum ChangeType {

    TYPE_CHAPTER_CHANGE,
    TYPE_PAGE_CHANGE,
    TYPE_TEXT_SIZE_CHANGE,
    TYPE_PAGE_TURN_MODE_CHANGE,
    TYPE_LINE_SPACING_MODE_CHANGE,
    TYPE_FONT_STYLE_CHANGE
}
