package com.veldevia.dbx.android.activities;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.veldevia.dbx.android.R;

import unnamed.TripActivity;

/**
 * Screens with the side drawer (TripActivity → this → BaseRideActivity → BaseMainActivity). The
 * screen's layout is placed inside activity_drawer_base; the toggle follows the action bar's home
 * button.
 */
public abstract class DrawerBaseActivity extends TripActivity {

    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;

    @Override
    public void setContentView(int layoutResID) {
        View drawerBase = getLayoutInflater().inflate(R.layout.activity_drawer_base, null);
        ViewGroup content = drawerBase.findViewById(R.id.drawer_content);
        getLayoutInflater().inflate(layoutResID, content, true);
        setContentView(drawerBase);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void toggleDrawer() {
        if (drawerLayout == null) {
            return;
        }
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /** Called from onPostCreate, after the restored drawer state is known. */
    public void syncDrawerState() {
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    public void onDrawerConfigurationChanged(Configuration newConfig) {
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    public void setToolbarVisible(boolean visible) {
        if (getSupportActionBar() != null) {
            if (visible) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }
    }
}
