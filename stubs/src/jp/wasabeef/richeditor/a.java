// Stand-in for the obfuscated element bean of the forked RichEditor (not served): a link or picture in the editor.
package jp.wasabeef.richeditor;

public class a {
    /** Element id. */
    public String a;
    /** Link address. */
    public String b;
    /** Link text, or the HTML shown inside the link. */
    public String c;
    /** Picture source. */
    public String d;
}
