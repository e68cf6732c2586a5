// Stand-in for StartApp's ad (ad service).
package com.startapp.android.publish;

public class Ad {}
