package com.ui.activity;

/**
 * All users' prize shows, newest first: the shows list without a goods filter.
 */
public class ShowActivity extends UserShowListActivity {
}
