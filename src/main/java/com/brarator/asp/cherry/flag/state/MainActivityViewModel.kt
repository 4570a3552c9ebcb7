package com.brarator.asp.cherry.flag.state

import androidx.lifecycle.ViewModel

/**
 * MainActivity's page state, bound to activity_main as vm. The page holds only the navigation
 * host, so there is nothing to keep yet.
 */
class MainActivityViewModel : ViewModel()
