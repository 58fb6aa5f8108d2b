/*
 * Android activity that uses FlutterActivity's default behavior unchanged, adding no overrides.
 */
package com.example.flutter_tygy

import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity()
