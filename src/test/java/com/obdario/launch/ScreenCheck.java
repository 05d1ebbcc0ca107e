/*
 * Lays a view tree out at the test's display metrics and walks it depth-first, adding one line per
 * fault for each visible view with an id that is clickable or a TextView with something to show.
 * faults, report and draw each call laidOut first, so callers never measure by hand. collect
 * carries a scrolled flag down the tree, and that flag turns off the on-screen and touch checks
 * for everything inside a scrolling container. The touch check replays dispatch through taker, and
 * the colour check finds the plain colour underneath through background. report prints the tree,
 * and draw writes a PNG under target/ to look at by hand.
 */
package com.obdario.launch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What a person sees of a window at the test's screen size: each control or text the code looks up (a view with
 * an id that is shown, and is clickable or shows a text) must have a size, lie on the screen (or in a list or
 * scroll view that brings it there), show a text in another colour than the plain background under it and,
 * when clickable, take a touch at its centre.
 */
public final class ScreenCheck {

    /**
     * Only static members, so it is never instantiated.
     */
    private ScreenCheck() {
    }

    /** measures and lays the window out in the screen as its window asks (the screen, its content or a fixed size) */
    public static View laidOut(View root) {
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        // A window with no layout params counts as MATCH_PARENT both ways, so such a root fills
        // the screen.
        ViewGroup.LayoutParams window = root.getLayoutParams();
        root.measure(spec(window == null ? ViewGroup.LayoutParams.MATCH_PARENT : window.width, dm.widthPixels),
                spec(window == null ? ViewGroup.LayoutParams.MATCH_PARENT : window.height, dm.heightPixels));
        // Placed at the origin so window locations and global visible rects start at 0,0;
        // everything after this reads getWidth/getHeight, which are 0 until layout.
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return root;
    }

    /**
     * Maps a layout size to a measure spec against the screen: MATCH_PARENT is exactly the screen,
     * WRAP_CONTENT at most the screen, a fixed size is capped at the screen (500 px on a 360 px
     * screen is measured exactly 360).
     */
    private static int spec(int size, int screen) {
        return size == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY)
                : size == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(Math.min(size, screen), View.MeasureSpec.EXACTLY);
    }

    /** the controls of the window that are 0 px, off the screen, in the colour of their background or that a touch at their centre doesn't reach */
    public static List<String> faults(View root) {
        laidOut(root);
        List<String> faults = new ArrayList<>();
        // root goes down unchanged so the touch check can start dispatch at the top of the window;
        // the top call is not inside any scroller.
        collect(root, root, false, faults);
        return faults;
    }

    /**
     * The checks below are tried in order and only the first failing one is reported, so a view
     * gets at most one fault.
     */
    private static void collect(View root, View view, boolean scrolled, List<String> faults) {
        // A view that isn't VISIBLE is skipped with its whole subtree, since nothing under it is
        // drawn.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // an empty frame is a container that code fills when it shows something (a fragment, a shared screen),
        // and a text that code left empty has nothing to show
        boolean nothingToShow = view.getClass() == FrameLayout.class && ((ViewGroup) view).getChildCount() == 0
                || view instanceof TextView && ((TextView) view).length() == 0 && view.getBackground() == null;
        // Only views with an id are checked, and of those a clickable view or any TextView not
        // left empty.
        if (view.getId() != View.NO_ID && !nothingToShow && (view.isClickable() || view instanceof TextView)) {
            Rect shown = new Rect();
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name(view) + " is " + view.getWidth() + " x " + view.getHeight() + " px");
            } else if (!scrolled && (!view.getGlobalVisibleRect(shown)
                    || shown.width() < (int) (view.getWidth() * scale(view)) || shown.height() < (int) (view.getHeight() * scale(view)))) {
                // The shown rect is compared with the size times every ancestor's scale, so a 100
                // px view at scale 0.9 needs 90 px shown; inside a scroller this is skipped
                // because scrolling may bring the view in.
                faults.add(name(view) + " is off the screen or cut: " + where(view) + " shows " + shown.toShortString());
            } else if (view instanceof TextView && background(view) != null
                    && (((TextView) view).getCurrentTextColor() & 0xFFFFFF) == (background(view) & 0xFFFFFF)) {
                // Only the low 24 bits are compared, so alpha is ignored: text 0x80FFFFFF over an
                // opaque 0xFFFFFFFF background counts as the same colour. This check runs inside
                // scrollers too.
                faults.add(name(view) + " is in the colour of its background");
            } else if (!scrolled && view.isClickable() && scale(view) == 1) {
                // Only for views not scaled, since a scaled card of a stack sits under the one
                // above; location plus half the size gives the centre in window coordinates, as
                // taker expects.
                int[] at = new int[2];
                view.getLocationInWindow(at);
                View taker = taker(root, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
                // a control that code shows in the same place and size on top (an album over the photo) stands for it
                if (!isWithin(taker, view) && (taker == null || !where(taker).equals(where(view)))) {
                    // Passes when the touch lands on the view or anything inside it; nothing
                    // clickable at the centre is reported as covered by nothing.
                    faults.add(name(view) + " at " + where(view) + " is covered by " + (taker == null ? "nothing" : name(taker)));
                }
            }
        }
        if (view instanceof ViewGroup) {
            // Once set, the flag stays on for every descendant; ViewPager2 is matched by the
            // package prefix of the class name.
            boolean scroller = scrolled || view instanceof ScrollView || view instanceof NestedScrollView
                    || view instanceof HorizontalScrollView || view instanceof AbsListView || view instanceof RecyclerView
                    || view instanceof ViewPager || view.getClass().getName().startsWith("androidx.viewpager2");
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(root, ((ViewGroup) view).getChildAt(i), scroller, faults);
            }
        }
    }

    /** the view a touch at (x, y) of the window goes to, as ViewGroup hands it down: the topmost child first */
    static View taker(View view, float x, float y) {
        // Children are tried last to first, as the last drawn is on top; the point is moved into
        // child coordinates by adding the parent's scroll and subtracting the child's left/top and
        // translation (x 200, scroll 0, child left 150 gives cx 50). A hit child with nothing
        // clickable inside falls through to the child below, and if none takes it this view is
        // returned when clickable or long-clickable, else null.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    View taker = taker(child, cx, cy);
                    if (taker != null) {
                        return taker;
                    }
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** the colour of the plain background right under the view, or null (a picture, a shape or a view drawn under it) */
    private static Integer background(View view) {
        // Walks from the view to the root; the first background met decides: an opaque
        // ColorDrawable gives its colour, any other drawable or a translucent colour gives null.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() != null) {
                return v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getAlpha() == 255
                        ? ((ColorDrawable) v.getBackground()).getColor() : null;
            }
            // Before going up, any visible earlier sibling that overlaps v's bounds is drawn
            // beneath it, so the colour under the text is unknown and null is returned.
            if (v.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) v.getParent();
                for (int i = 0; i < parent.indexOfChild(v); i++) {
                    View under = parent.getChildAt(i);
                    if (under.getVisibility() == View.VISIBLE && Rect.intersects(new Rect(under.getLeft(), under.getTop(), under.getRight(), under.getBottom()),
                            new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()))) {
                        return null;
                    }
                }
            }
        }
        // No background anywhere up the chain also gives null, which turns the colour check off.
        return null;
    }

    /** how much the view and its parents are scaled down (a card of a stack under the card above it, not touched) */
    private static float scale(View view) {
        // Multiplies the smaller of each view's x and y scale up to the root: 0.9 inside a parent
        // at 0.5 gives 0.45.
        float scale = 1;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            scale *= Math.min(v.getScaleX(), v.getScaleY());
        }
        return scale;
    }

    private static boolean isWithin(View view, View ancestor) {
        // True when view is the ancestor itself or lies under it; a null view gives false.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Window position and size, e.g. [0,80 360x48]; collect also compares these strings to let a
     * same-place, same-size taker stand for the covered view.
     */
    static String where(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return "[" + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + "]";
    }

    /**
     * Used in every fault and report line: the id's resource entry name, or # and the hex id when
     * the id has no entry, plus a TextView's text in quotes.
     */
    static String name(View view) {
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            id = "#" + Integer.toHexString(view.getId());
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + " " + id + text;
    }

    /** every view shown, one line each: class, id, place and size in the window, text */
    public static String report(View root) {
        StringBuilder out = new StringBuilder();
        // Laid out first so the places printed match what faults sees.
        report(laidOut(root), "", out);
        return out.toString();
    }

    private static void report(View view, String indent, StringBuilder out) {
        // GONE views and their subtrees are left out; INVISIBLE ones are still listed and marked.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        out.append(indent).append(name(view)).append(' ').append(where(view))
                .append(view.getVisibility() == View.INVISIBLE ? " invisible" : "").append(view.isClickable() ? " clickable" : "").append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                report(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** draws the window to target/<name>.png to look at */
    public static void draw(View root, String name) throws Exception {
        laidOut(root);
        // Layout first gives the bitmap the window's measured size; a 0 px root would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
