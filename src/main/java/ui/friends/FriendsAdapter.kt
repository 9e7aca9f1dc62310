/*
 * Shows friend-search results in a RecyclerView, one row per FriendResponse with the username, the
 * avatar and an action icon. Assigning a new users list redraws every row. Tapping a row or its
 * action icon passes that row's item to whichever of the two optional callbacks was supplied.
 */
package ui.friends

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.api.response.FriendResponse
import app.core.loadImageFromUrl
import app.databinding.PersonSearchRowBinding

class FriendsAdapter(private val context: Context,
                     val clickListener: ((FriendResponse) -> Unit)?,
                     val addClickListener: ((FriendResponse) -> Unit)?) : RecyclerView.Adapter<FriendsAdapter.UserViewHolder>() {

    /**
     * Only assigning a new list triggers a redraw; changing items inside the current list shows
     * nothing until the list is assigned again.
     */
    var users: List<FriendResponse> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class UserViewHolder(val binding: PersonSearchRowBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FriendResponse) {
            binding.title.text = item.user.username
            binding.subTitle.isVisible = false
            binding.profilePicture.loadImageFromUrl(item.user.avatar)
            // The add icon appears only for users who are not yet friends, so friends get no add
            // action.
            binding.actionImageView.isVisible = !item.isMyFriend
            binding.root.isClickable = true
            // A null callback means no listener is ever attached, so a tap on the row does
            // nothing.
            clickListener?.let { clickListener ->
                binding.root.setOnClickListener {
                    clickListener.invoke(item)
                }
            }
            addClickListener?.let { addClickListener ->
                binding.actionImageView.setOnClickListener {
                    addClickListener.invoke(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = UserViewHolder(PersonSearchRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        holder.bind(users[position])
    }
}
