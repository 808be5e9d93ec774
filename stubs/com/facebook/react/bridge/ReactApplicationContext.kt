// Stand-in for React Native's ReactApplicationContext (React Native is the host, not served).
package com.facebook.react.bridge

import android.content.Context

/** The ReactContext the host hands to native modules, over the application context. */
class ReactApplicationContext(context: Context) : ReactContext(context.applicationContext ?: context)
