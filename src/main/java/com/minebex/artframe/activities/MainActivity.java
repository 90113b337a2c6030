package com.minebex.artframe.activities;

// The app's main screen, opened by the splash; its content lies beyond this start-up code.
public class MainActivity extends BaseActivity {
}
