/*
 * A bottom navigation bar that rewrites each item's content description on every draw, so that
 * screen readers announce which item is selected. onFinishInflate caches the first child, the menu
 * view that holds the item views. draw then walks the menu and gives each item view that it finds
 * its title, with the selected suffix added when the item is checked.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import eus.elhuyar.gidaeleaniztunakUsurbil.R;

public class AccessibleBottomNavigationView  extends BottomNavigationView {
    private ViewGroup items;

    public AccessibleBottomNavigationView(Context context) {
        super(context);
    }

    public AccessibleBottomNavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessibleBottomNavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Store the reference to the BottomNavigationMenuView, so we can use it below.
        super.onFinishInflate();
        // items is set only here, so draw depends on this view having been inflated from a layout.
        items = (ViewGroup) getChildAt(0);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // On every draw, check if the view has been selected. If yes, append
        // the "selected" description string to its contentDescription.
        for (int i = 0; i < getMenu().size(); i++) {
            boolean selected = getMenu().getItem(i).isChecked();

            // Menu index i is assumed to match the i-th child of the menu view; a child that is
            // not an item view yields null and is skipped.
            BottomNavigationItemView itemView = (BottomNavigationItemView)getMenuItemView(i);
            if (itemView != null) {
                // The title is cast to String, so it must be a plain String rather than some other
                // CharSequence.
                String str = (String) itemView.getItemData().getTitle();
                if (selected) {
                    str += getResources().getString(R.string.description_selected);
                }
                // The description is rebuilt from the title on each draw, so the suffix is never
                // added twice.
                itemView.setContentDescription(str);
            }
        }
    }

    private View getMenuItemView(int menuIdx) {
        View view = items.getChildAt(menuIdx);
        if (view instanceof MenuView.ItemView) {
            return view;
        }
        return null;
    }
}
