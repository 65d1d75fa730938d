package org.holoeverywhere.app;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for HoloEverywhere 2.x's Activity, which is not served: the support library's
 * AppCompatActivity does the work.
 */
public class Activity extends AppCompatActivity {
}
