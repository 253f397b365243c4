package com.valdario.lwpnew;

/**
 * The main screen, which StartActivity opens after the splash: the backgrounds grid.
 */
public class MainActivity extends GridViewActivity {
}
