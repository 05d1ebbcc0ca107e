/*
 * Base for detail-page sections that build their own view. It keeps the context and a
 * LayoutInflater made from it, and subclasses inflate and cache rootView in createView.
 */
package com.obdario.nearby.view.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseLayout {
    protected View rootView;
    protected Context context;
    protected LayoutInflater inflater;

    public BaseLayout(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public Context getContext(){
        return context;
    }

    public abstract View createView();
}
