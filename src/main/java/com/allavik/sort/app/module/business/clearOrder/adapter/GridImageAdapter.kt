/*
 * Drives a RecyclerView of picked images, with an optional add cell at the end. The cell count and
 * the view types both depend on showAddItem, which needs status "8" and fewer images than
 * selectMax. A delete edits the shared list in place, redraws the whole grid and then reports the
 * old index. Taps on an image and on the add cell go to two separate listeners.
 */
package com.allavik.sort.app.module.business.clearOrder.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.allavik.sort.app.R
import com.luck.picture.lib.entity.LocalMedia

/**
 * 图片网格：已有的图片，最后一格是"添加"。只有状态 "8"（待复核）可以添加和删除，其他状态只能查看
 */
class GridImageAdapter(private val context: Context) : RecyclerView.Adapter<GridImageAdapter.ViewHolder>() {

    interface onAddPicClickListener {
        fun onAddPicClick()

        /**
         * The image at index has already been removed from the list when this is called.
         */
        fun onDeletePicClick(index: Int)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, v: View?)
    }

    /**
     * The caller's own list is kept, not a copy, so a delete here also removes the image from it.
     */
    private var images: MutableList<LocalMedia> = arrayListOf()
    val list: MutableList<LocalMedia>
        get() = images

    /**
     * Default 9: the add cell vanishes once images.size reaches this number.
     */
    private var selectMax = 9
    /**
     * Empty until setStatus is called, so by default the grid is read-only, with no add cell and
     * no delete buttons.
     */
    private var status = ""
    private var mOnAddPicClickListener: onAddPicClickListener? = null
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Triggers no redraw, so call setStatus or notifyDataSetChanged afterwards to show the new
     * list.
     */
    fun setList(list: MutableList<LocalMedia>) {
        images = list
    }

    /**
     * 最多几张图片，满了不再显示添加格
     */
    fun setSelectMax(selectMax: Int) {
        // Triggers no redraw either, so call it before setStatus or refresh the grid afterwards.
        this.selectMax = selectMax
    }

    /**
     * 订单状态，决定是否显示添加格和删除按钮
     */
    fun setStatus(status: String) {
        this.status = status
        notifyDataSetChanged()
    }

    fun setOnPicClickListner(listener: onAddPicClickListener) {
        mOnAddPicClickListener = listener
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mItemClickListener = listener
    }

    private fun isEditable() = status == "8"

    private fun showAddItem() = isEditable() && images.size < selectMax

    override fun getItemCount(): Int {
        // Example: 3 images, status "8" and max 9 give 4 cells; the same images with status "4"
        // give 3.
        return images.size + if (showAddItem()) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // The add cell always sits at index images.size, just past the last image.
        return if (showAddItem() && position == images.size) TYPE_ADD else TYPE_PICTURE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both view types share one layout and holders get reused, so each branch sets the
        // visibility of all three views.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.addView.visibility = View.VISIBLE
            holder.imageView.visibility = View.GONE
            holder.deleteView.visibility = View.GONE
            holder.itemView.setOnClickListener { mOnAddPicClickListener?.onAddPicClick() }
            return
        }
        holder.addView.visibility = View.GONE
        holder.imageView.visibility = View.VISIBLE
        holder.deleteView.visibility = if (isEditable()) View.VISIBLE else View.GONE
        Glide.with(context).load(images[position].path).into(holder.imageView)
        holder.deleteView.setOnClickListener {
            // The position is read at click time, because the position seen at bind time goes
            // stale after earlier deletes.
            val index = holder.adapterPosition
            // Skips a tap on a row being detached, or a second quick tap after the list has
            // already shrunk.
            if (index != RecyclerView.NO_POSITION && index < images.size) {
                images.removeAt(index)
                // The add cell may come back once the grid is no longer full.
                notifyDataSetChanged()
                // Runs after the removal and the redraw, and passes the index the image had before
                // it was removed.
                mOnAddPicClickListener?.onDeletePicClick(index)
            }
        }
        // adapterPosition may be NO_POSITION (-1) while the row is being removed; the listener
        // gets that value unchanged.
        holder.itemView.setOnClickListener { v ->
            mItemClickListener?.onItemClick(holder.adapterPosition, v)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.grid_image)
        val addView: TextView = view.findViewById(R.id.grid_add)
        val deleteView: TextView = view.findViewById(R.id.grid_delete)
    }

    companion object {
        private const val TYPE_ADD = 1
        private const val TYPE_PICTURE = 2
    }
}
