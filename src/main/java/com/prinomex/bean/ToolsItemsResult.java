/*
 * Result wrapper carrying a list of ToolItem entries.
 */
package com.prinomex.bean;

import java.util.ArrayList;

public class ToolsItemsResult {
    public ArrayList<ToolItem> List;
}
