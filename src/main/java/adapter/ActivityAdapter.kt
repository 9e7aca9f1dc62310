/*
 * Binds a profile's activity list into RecyclerView rows. setActivities swaps a new list into
 * items and redraws every row, and each bind fills in the avatar, a formatted message and a
 * relative time. The avatar field is read only at bind time, so a new value shows only on rows
 * bound after it is set.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.response.ActivityResponse
import app.core.loadImageFromUrl
import app.core.relativeTime
import cz.mivovik.pivovary.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** A profile's activities, newest first as the server sends them; each row shows the profile's avatar. */
class ActivityAdapter(
    private val context: Context,
    private val items: MutableList<ActivityResponse>,
    isOwnProfile: Boolean,
    private val onClick: (ActivityResponse) -> Unit
) : RecyclerView.Adapter<ActivityAdapter.ActivityViewHolder>() {
    var avatar: String? = null
    /**
     * Reads created as a UTC time with no offset or fraction, e.g. "2020-05-01T12:00:00"; text
     * that does not start in this pattern makes parse throw ParseException.
     */
    private val createdFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * items is the very list passed to the constructor, so clearing it here also empties the
     * caller's list before the new activities are copied in.
     */
    fun setActivities(activities: MutableList<ActivityResponse>) {
        items.clear()
        items.addAll(activities)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ActivityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_activity, parent, false))

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) = holder.bind(items[position])

    inner class ActivityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: ActivityResponse) {
            itemView.findViewById<ImageView>(R.id.avatarImageView).loadImageFromUrl(avatar)
            itemView.findViewById<TextView>(R.id.activityTextView).text =
                context.getString(item.activityType.getStringRes(item.actionType), item.brewery?.name ?: item.friend?.username)
            itemView.findViewById<TextView>(R.id.timeTextView).text = createdFormat.parse(item.created)?.time?.relativeTime(context)
            itemView.setOnClickListener { onClick(item) }
        }
    }
}
