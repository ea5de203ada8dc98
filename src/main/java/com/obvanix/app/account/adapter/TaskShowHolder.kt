/*
 * Holds the single text view of the row that links to the user's medals.
 */
package com.obvanix.app.account.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R

class TaskShowHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Looked up once when the holder is created; TaskAdapter resets its text and click listener on
     * every bind.
     */
    var tvShowMedal: TextView = view.findViewById(R.id.tv_showmedal)
}
