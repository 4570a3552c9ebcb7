/*
 * Generic RecyclerView adapter that inflates one data-binding layout per row and hands each item
 * to a single binding variable. Data can be replaced, appended or extended, and each change
 * triggers a full refresh. Row clicks are passed to one listener with the clicked item.
 */
package com.brarator.asp.cherry.base.ui.page.simple

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class SimpleBindingAdapter<T>(
    data: ArrayList<T> = ArrayList(),
    private val mBrId: Int,
    private val mLayoutId: Int,
) : RecyclerView.Adapter<BaseVh>() {
    /**
     * This holds the caller's list object itself, so appends below also change the list that was
     * passed in.
     */
    private var mData: ArrayList<T> = data

    private var onItemClick: (T) -> Unit = {}
    fun setOnItemClickListener(listener: (T) -> Unit) {
        onItemClick = listener
    }

    /**
     * This keeps the given list without copying it and redraws every row.
     */
    fun reSetData(source: ArrayList<T>) {
        mData = source
        notifyDataSetChanged()
    }

    fun addChildren(children: ArrayList<T>) {
        mData.addAll(children)
        notifyDataSetChanged()
    }

    fun addChild(child: T) {
        mData.add(child)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVh {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, mLayoutId, parent, false)
        return BaseVh(binding.root).apply {
            this.binding = binding
        }
    }

    override fun onBindViewHolder(holder: BaseVh, position: Int) {
        // mBrId names the layout variable that receives the item. Executing the bindings now fills
        // the row in this pass instead of a later frame.
        holder.binding.setVariable(mBrId, mData[position])
        holder.binding.executePendingBindings()
        holder.itemView.setOnClickListener {
            // The item is looked up by the position passed in when this row was bound.
            onItemClick.invoke(mData[position])
        }
    }

    override fun getItemCount(): Int = mData.size
}
