/*
 * An empty activity that adds nothing to AppCompatActivity.
 */
package com.ralsatix.shihaoo.wxapi;

import android.support.v7.app.AppCompatActivity;

public class AlipayActivity extends AppCompatActivity {
}
