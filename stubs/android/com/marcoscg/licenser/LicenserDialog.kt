// Stand-in for the Licenser library (JitPack only, not on Maven Central): a dialog listing each library with its notice title, address and licence.
package com.marcoscg.licenser

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.util.Linkify
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

class LicenserDialog(private val context: Context?) {
    private val licenses = mutableListOf<Library>()
    private var title: String? = null
    private var noticeTitle = ""
    private var cancelable = true
    private var backgroundColor = Color.TRANSPARENT
    private var positiveText = android.R.string.ok
    private var positiveListener: DialogInterface.OnClickListener? = null

    fun setTitle(title: String) = apply { this.title = title }
    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
    fun setBackgroundColor(color: Int) = apply { backgroundColor = color }
    fun setCustomNoticeTitle(noticeTitle: String) = apply { this.noticeTitle = noticeTitle }
    fun setLibrary(library: Library) = apply { licenses.add(library) }

    fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?) = apply {
        positiveText = textId
        positiveListener = listener
    }

    fun show(): AlertDialog? {
        val ctx = context ?: return null
        val list = TextView(ctx).apply {
            val padding = (24 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding / 2, padding, padding / 2)
            text = licenses.joinToString("\n\n") { "$noticeTitle ${it.title}\n${it.url}\n${it.license.title}" }
            Linkify.addLinks(this, Linkify.WEB_URLS)
        }
        val content = ScrollView(ctx).apply {
            setBackgroundColor(backgroundColor)
            addView(list)
        }
        return AlertDialog.Builder(ctx)
            .setTitle(title)
            .setView(content)
            .setCancelable(cancelable)
            .setPositiveButton(positiveText, positiveListener)
            .show()
    }
}
