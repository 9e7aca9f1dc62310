/*
 * Shows the invite screen and shares a fixed link as plain text. onCreateView inflates the binding
 * and, when the host is an AppCompatActivity, makes the layout's toolbar that activity's action
 * bar. onViewCreated then wires up the share button.
 */
package cz.mivovik.pivovary.view.ui.home.more.share

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cz.mivovik.pivovary.R
import app.databinding.FragmentInviteFriendsBinding

class InviteFriendsFragment : Fragment() {

    private var _binding: FragmentInviteFriendsBinding? = null
    private val binding get() = _binding!!


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentInviteFriendsBinding.inflate(inflater, container, false)

        // For any other host the toolbar does not become an action bar and stays a plain view.
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.shareLinkButton.setOnClickListener {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://www.beerapp.example")
            // The chooser offers every app that accepts plain-text sends, and the app name goes in
            // as the subject.
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.invite_friends)))
        }
    }

}
