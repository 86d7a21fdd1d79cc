/*
 * Abstract RecyclerView holder that inflates its item layout against parent without attaching it,
 * and keeps the context for subclasses, which fill their views in onBindView.
 */
package com.zalvanor.idea.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 描述: 封装一层的抽象RecycleViewHolder基类,使用方便
 */
public abstract class BaseHolderRv<T> extends RecyclerView.ViewHolder {

    protected Context mContext;

    public BaseHolderRv(Context context, int itemLayoutId, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(itemLayoutId, parent, false));
        mContext = context;
    }

    public abstract void onBindView(T t);
}
