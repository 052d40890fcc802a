/*
 * Declares the app's Flutter host activity, built on the fragment-capable embedding base class.
 */
package com.galvovex.media_edit

import io.flutter.embedding.android.FlutterFragmentActivity

class MainActivity: FlutterFragmentActivity() {
}
