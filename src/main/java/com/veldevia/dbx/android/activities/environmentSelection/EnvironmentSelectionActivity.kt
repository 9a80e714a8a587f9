package com.veldevia.dbx.android.activities.environmentSelection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Environment

/**
 * Debug screen opened from the login screen's server label: lists the environments, and the one
 * tapped becomes the stored server URL (the one getServerUrlLogin reads), then the screen closes.
 */
class EnvironmentSelectionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_environment_selection)
        setTitle(R.string.title_activity_environment_selection)
        val environments = Environment.values()
        val list = findViewById<ListView>(R.id.environmentList)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, environments.map { it.title })
        list.setOnItemClickListener { _, _, position, _ ->
            DataManager.getInstance().sharedPreferences.edit()
                .putString(Environment.SERVER_URL, environments[position].url)
                .apply()
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, EnvironmentSelectionActivity::class.java)
    }
}
