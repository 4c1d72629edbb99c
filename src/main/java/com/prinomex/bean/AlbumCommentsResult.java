/*
 * Wraps a list of album comments.
 */
package com.prinomex.bean;

import java.util.ArrayList;

public class AlbumCommentsResult {
    public ArrayList<AlbumComment> Comments;
}
