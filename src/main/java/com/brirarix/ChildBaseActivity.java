/*
 * Frame for screens without the drawer. setContentView nests the subclass layout inside
 * activity_child's flContent frame and installs its toolbar as the action bar with an up arrow.
 * Pressing that arrow finishes the activity, returning to whatever started it.
 */
package com.brirarix;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ChildBaseActivity extends AppCompatActivity
{

    protected LinearLayout mainLayout;
    protected Toolbar toolbar;
    private FrameLayout contentLayout;

    @Override
    public void setContentView(int layoutResID)
    {
        mainLayout = (LinearLayout)getLayoutInflater().inflate(
                R.layout.activity_child, null);
        contentLayout = (FrameLayout) mainLayout.findViewById(R.id.flContent);
        getLayoutInflater().inflate(layoutResID, contentLayout, true);
        super.setContentView(mainLayout);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null)
        {

            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }


    /**
     * Home closes the screen rather than opening a drawer; every other id falls through to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean ret = true;
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}
