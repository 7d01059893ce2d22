/*
 * Per-tab paging state: current page, total count, loaded items and tab id.
 */
package com.ui.discover;

import java.util.ArrayList;
import java.util.List;

public class TabData {
	public int page;
	public int total;
	public List items = new ArrayList();
	public int tabId;
}
