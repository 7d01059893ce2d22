package com.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Owner type of ItemDetailClickListener and UserClickListener: a view bound to one goods item and
 * to a detail holding that item's user. No screen in the tree builds one, so both listeners are
 * unused.
 */
class Credentials extends FrameLayout {
    Item item;
    Detail detail;

    Credentials(Context context) {
        super(context);
    }

    static class Item {
        String itemId;
    }

    static class Detail {
        User user;
    }

    static class User {
        String id;
        String name;
        String avatar;
    }
}
