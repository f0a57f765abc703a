/*
 * An AppCompat activity base whose lifecycle overrides only pass through to the superclass; its
 * one added behaviour is up navigation.
 */
package com.taltevo.android.nirvana.base;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts exactly like the back key, and returning true marks the
        // event as handled.
        onBackPressed();
        return true;
    }

    public void addRequest(){
    }

    public void cancelAllRequest() {
    }

}
