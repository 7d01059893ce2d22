/*
 * Declares an empty package-private class with no members.
 */
package com.ui.view;

class EmptyPlaceholder {
}
